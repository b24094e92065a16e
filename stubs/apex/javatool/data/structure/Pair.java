package apex.javatool.data.structure;

/**
 * Stand-in for the apex.javatool library: the same thing as Tuple, under the name DataSet uses.
 */
public class Pair<A, B> extends Tuple<A, B> {
    public Pair(A first, B second) {
        super(first, second);
    }
}
