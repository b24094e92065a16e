package apex.javatool.ml.classifier;

import apex.javatool.data.structure.Feature;

import java.util.ArrayList;
import java.util.HashMap;

import ml.dmlc.xgboost4j.java.Booster;
import ml.dmlc.xgboost4j.java.DMatrix;
import ml.dmlc.xgboost4j.java.XGBoost;
import ml.dmlc.xgboost4j.java.XGBoostError;

/**
 * Stand-in for the apex.javatool library: gradient-boosted trees from xgboost4j, whose prediction is
 * the probability of label 1.
 */
public class XGBoostWrapper implements Classifier {
    private final ArrayList<Feature> features = new ArrayList<>();
    private final ArrayList<Integer> labels = new ArrayList<>();
    private Booster booster;

    /**
     * The work folder is taken as the callers give it; training and prediction run in memory.
     */
    public XGBoostWrapper(String workSpace) {
    }

    @Override
    public void addTrain(int label, Feature feature) {
        labels.add(label);
        features.add(feature);
    }

    @Override
    public void train() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("objective", "binary:logistic");
        params.put("verbosity", 0);
        try {
            DMatrix data = matrix(features);
            float[] label = new float[labels.size()];
            for (int i = 0; i < label.length; i++)
                label[i] = labels.get(i);
            data.setLabel(label);
            booster = XGBoost.train(data, params, 20, new HashMap<>(), null, null);
        } catch (XGBoostError e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public double predict(Feature feature) {
        ArrayList<Feature> one = new ArrayList<>();
        one.add(feature);
        return predict(one).get(0);
    }

    @Override
    public ArrayList<Double> predict(ArrayList<Feature> features) {
        ArrayList<Double> results = new ArrayList<>();
        if (features.isEmpty())
            return results;
        try {
            for (float[] row : booster.predict(matrix(features)))
                results.add((double) row[0]);
        } catch (XGBoostError e) {
            throw new RuntimeException(e);
        }
        return results;
    }

    private static DMatrix matrix(ArrayList<Feature> features) throws XGBoostError {
        int columns = features.get(0).getValues().size();
        float[] data = new float[features.size() * columns];
        for (int i = 0; i < features.size(); i++)
            for (int j = 0; j < columns; j++)
                data[i * columns + j] = features.get(i).getValues().get(j).floatValue();
        return new DMatrix(data, features.size(), columns, Float.NaN);
    }
}
