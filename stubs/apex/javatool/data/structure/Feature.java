package apex.javatool.data.structure;

import java.util.ArrayList;

/**
 * Stand-in for the apex.javatool library: the values that describe one sample to a classifier.
 */
public class Feature {
    private final ArrayList<Double> values = new ArrayList<>();

    public void add(double value) {
        values.add(value);
    }

    public ArrayList<Double> getValues() {
        return values;
    }
}
