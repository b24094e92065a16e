package platform;

import apex.javatool.console.gui.Describable;

import java.util.HashMap;

/**
 * Pairs of a network A node id and a network B node id, looked up from either side.
 */
public class Alignment extends Describable {
    private final HashMap<Integer, Integer> align = new HashMap<>();
    private final HashMap<Integer, Integer> reverseAlign = new HashMap<>();

    public Alignment() {
    }

    public Alignment(Alignment other) {
        setName(other.getName());
        align.putAll(other.align);
        reverseAlign.putAll(other.reverseAlign);
    }

    public void add(int a, int b) {
        align.put(a, b);
        reverseAlign.put(b, a);
    }

    /**
     * The B node aligned to A node a, -1 when a is unaligned.
     */
    public int getAlign(int a) {
        return align.getOrDefault(a, -1);
    }

    /**
     * The A node aligned to B node b, -1 when b is unaligned.
     */
    public int getReverseAlign(int b) {
        return reverseAlign.getOrDefault(b, -1);
    }

    public void clear() {
        align.clear();
        reverseAlign.clear();
    }

    @Override
    public void describeContent() {
        System.out.println("Pairs : " + align.size());
    }
}
