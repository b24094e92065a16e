package apex.javatool.ml.classifier;

import apex.javatool.data.structure.Feature;

import java.util.ArrayList;

/**
 * Stand-in for the apex.javatool library: a binary classifier trained on labelled features.
 */
public interface Classifier {
    void addTrain(int label, Feature feature);

    void train();

    double predict(Feature feature);

    ArrayList<Double> predict(ArrayList<Feature> features);
}
