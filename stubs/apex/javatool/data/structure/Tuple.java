package apex.javatool.data.structure;

import java.util.Objects;

/**
 * Stand-in for the apex.javatool library: an immutable pair of values, usable as a map key.
 */
public class Tuple<A, B> {
    private final A first;
    private final B second;

    public Tuple(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Tuple && Objects.equals(first, ((Tuple<?, ?>) other).first)
                && Objects.equals(second, ((Tuple<?, ?>) other).second);
    }

    @Override
    public int hashCode() {
        return Objects.hash(first, second);
    }
}
