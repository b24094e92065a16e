/*
 * Refines a seed alignment between networks A and B by bootstrapping. trainClassifier fits a fresh
 * XGBoost classifier on the pairs from genTrainingData. updateAlignment then uses that classifier,
 * so it needs trainClassifier to have run first. It rebuilds the shared alignment by keeping a
 * random share of the old pairs and filling the freed nodes with one of three strategies chosen in
 * Config: Top, Greedy or KM. Greedy also records high-scoring rejected pairs in topUnalign, and
 * the next genTrainingData turns them into negatives.
 */
package model;

import apex.javatool.data.structure.Feature;
import apex.javatool.data.structure.Tuple;
import apex.javatool.math.RandomOps;
import apex.javatool.ml.classifier.Classifier;
import apex.javatool.ml.classifier.XGBoostWrapper;
import apex.javatool.platform.config.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

import platform.Alignment;
import platform.DataSet;

import tools.KM;

public class BAPPIN extends BootstrapModel {

    /**
     * Probability that each previous aligned pair survives into the next round, e.g. 0.8 keeps
     * about 80% of them.
     */
    private double remainRatio;
    /**
     * Number of random B nodes drawn as negatives for each aligned A node.
     */
    private int RandomSample;
    /**
     * Upper bound on the number of hard negatives Greedy records per A node.
     */
    private int TopSample;
    private Classifier classifier;
    /**
     * High-scoring pairs that Greedy could not accept; null until the first Greedy pass, and only
     * Greedy fills it.
     */
    private HashSet<Tuple<Integer, Integer>> topUnalign;

    public BAPPIN(){
        remainRatio = Config.getDouble("BAPPIN-RemainRatio");
        RandomSample= Config.getInt("BAPPIN-RandomSample");
        TopSample = Config.getInt("BAPPIN-TopSample");
    }

    @Override
    protected Alignment genInitialAlignment() {
        // The seed file name is the second dash-separated token of the dataset name ("x-y-z" gives
        // "y"); a name with no dash throws.
        return new AlignmentFetcher(Config.getString("BAPPIN-Seed"), dataSet.getName().split("-")[1].trim()).align(dataSet);
    }

    @Override
    protected boolean checkFinish(int round) {
        if (round >= Config.getInt("BAPPIN-MaxRound"))
            return true;
        return false;
    }

    @Override
    protected void trainClassifier() {
        // A new classifier is built on every call, so the only thing a round passes to the next is
        // its training data.
        classifier = new XGBoostWrapper(Config.getString("WorkSpace"));
        HashMap<Tuple<Integer, Integer>, Boolean> trainingPairs = genTrainingData();
        trainingPairs.keySet().forEach(tuple -> classifier.addTrain(trainingPairs.get(tuple) ? 1 : 0,
                getFeature(tuple.getFirst(), tuple.getSecond())));
        classifier.train();
    }

    @Override
    protected HashMap<Tuple<Integer, Integer>, Boolean> genTrainingData() {
        HashMap<Tuple<Integer, Integer>, Boolean> train = new HashMap<>();
        dataSet.getNetA().getNodes().forEach(i -> {
            // Positives are the current aligned pairs. Each one adds RandomSample random B nodes
            // as negatives; one that falls on the partner keeps its positive label.
            if (alignment.getAlign(i) != -1) {
                train.put(new Tuple<>(i, alignment.getAlign(i)), true);
                for (int q = 0; q < RandomSample; q++)
                    train.putIfAbsent(new Tuple<>(i, RandomOps.genInt(dataSet.getNetB().size())), false);
            }
        });
        // Hard negatives are written last with put, so they override a positive label on the same
        // pair.
        if (topUnalign != null)
            topUnalign.forEach(pair -> train.put(pair, false));
        return train;
    }

    @Override
    protected void updateAlignment() {
        String method = Config.getString("BAPPIN-Alignment");
        // The copy is needed because clear empties the shared object that later code still reads
        // from.
        Alignment lastAlignment = new Alignment(alignment);
        alignment.clear();
        // Each A index from 0 to size-1 keeps its old partner only if the random draw succeeds.
        for (int i = 0; i < dataSet.getNetA().size(); i++)
            if (RandomOps.genBoolean(remainRatio))
                if (lastAlignment.getAlign(i) != -1)
                    alignment.add(i, lastAlignment.getAlign(i));

        HashSet<Integer> unalignedA = new HashSet<>();
        HashSet<Integer> unalignedB = new HashSet<>();
        for (int i = 0; i < dataSet.getNetA().size(); i++)
            if (alignment.getAlign(i) == -1)
                unalignedA.add(i);
        for (int j = 0; j < dataSet.getNetB().size(); j++)
            if (alignment.getReverseAlign(j) == -1)
                unalignedB.add(j);
        // If the method string matches none of the three strategies, the alignment holds only the
        // surviving pairs.
        if (method.compareTo("Top") == 0) {
            // The matrix is sized for all of A and B, but only free rows and columns are filled.
            double[][] palign = new double[dataSet.getNetA().size()][dataSet.getNetB().size()];
            LinkedList<Integer> ids = new LinkedList<>(unalignedA);
            // Shuffling decides which A node gets the first pick, because each node takes its best
            // free B node first-come.
            Collections.shuffle(ids);
            for (int i : ids) {
                for (int j : unalignedB)
                    palign[i][j] = classifier.predict(getFeature(i, j));
                int selected = -1;
                for (int j : unalignedB)
                    if (selected == -1 || palign[i][j] > palign[i][selected])
                        selected = j;
                // This is -1 only when no free B node is left, and then the A node stays
                // unaligned.
                if (selected == -1)
                    continue;
                alignment.add(i, selected);
                unalignedB.remove(selected);
            }
        }
        else if (method.compareTo("Greedy") == 0) {

            LinkedList<Tuple<Integer, Integer>> Q = new LinkedList<>();
            // With fewer than 2000 free B nodes every free pair is scored; otherwise only
            // genCandidates' picks that are still free are scored.
            if (unalignedB.size() < 2000)
                unalignedA.forEach(iNode -> unalignedB.forEach(jNode -> Q.add(new Tuple<>(iNode, jNode))));
            else
                unalignedA.forEach(iNode -> genCandidates(iNode, dataSet, lastAlignment).stream().filter(k -> unalignedB.contains(k)).forEach(jNode -> Q.add(new Tuple<>(iNode, jNode))));
            // List.sort is stable, so this shuffle breaks ties between equal scores at random.
            Collections.shuffle(Q);
            ArrayList<Tuple<Integer, Integer>> pairs = new ArrayList<>();
            ArrayList<Feature> features = new ArrayList<>();
            // Workers pop pairs from Q under its lock and build features outside it, then append
            // the pair and the feature under a single lock, so pairs.get(k) always matches
            // features.get(k).
            Thread[] workers = new Thread[Config.getInt("nThreads")];
            for (int i = 0; i < workers.length; i++) {
                workers[i] = new Thread() {
                    @Override
                    public void run() {
                        int i, j;
                        Feature feature;
                        while (true) {
                            synchronized (Q) {
                                if (Q.isEmpty()) break;
                                i = Q.get(0).getFirst();
                                j = Q.get(0).getSecond();
                                Q.remove(0);
                            }
                            feature = getFeature(i, j);
                            synchronized (features) {
                                pairs.add(new Tuple<>(i, j));
                                features.add(feature);
                            }
                        }
                    }
                };
                workers[i].start();
            }
            try {
                // All workers are joined before prediction, so features is complete when it is
                // read.
                for (Thread worker : workers)
                    worker.join();
            }
            catch (Exception ex){ ex.printStackTrace(); }
            // Results come back in the order of features, so index i lines up with pairs.get(i).
            ArrayList<Double> results = classifier.predict(features);
            ArrayList<Tuple<Double, Tuple<Integer, Integer>>> scoredPairs = new ArrayList<>();
            for (int i = 0; i < results.size(); i++)
                scoredPairs.add(new Tuple<>(results.get(i), pairs.get(i)));
            scoredPairs.sort((a, b) -> -a.getFirst().compareTo(b.getFirst()));
            topUnalign = new HashSet<>();
            HashMap<Integer, Integer> topCount = new HashMap<>();
            for (int i : dataSet.getNetA().getNodes())
                topCount.put(i, 0);
            // Greedy matching: pairs are taken from the highest score down, and a pair is accepted
            // if both its ends are free. With TopSample 2, an A node whose pairs score 0.9, 0.8,
            // 0.7 and 0.6 is aligned by 0.9, records 0.8 and 0.7 as hard negatives, and drops 0.6.
            for (Tuple<Double, Tuple<Integer, Integer>> pair: scoredPairs) {
                int i = pair.getSecond().getFirst();
                int j = pair.getSecond().getSecond();
                if (alignment.getAlign(i) == -1 && alignment.getReverseAlign(j) == -1)
                    alignment.add(i, j);
                else
                    if (topCount.get(i) < TopSample) {
                        topUnalign.add(pair.getSecond());
                        topCount.put(i, topCount.get(i) + 1);
                    }
            }
        }
        else if(method.compareTo("KM") == 0){
            HashMap<Tuple<Integer, Integer>, Double> weight = new HashMap<>();
            // Dummy A IDs start at offset, and the check after matching drops them using
            // ridA.get(i) < offset.
            int offset = 1000000;
            for (int i : unalignedA)
                for (int j : unalignedB)
                    weight.put(new Tuple<>(i, j), classifier.predict(getFeature(i, j)));
            int cur = offset;
            // This pads A until it is as large as B, so the matrix can be N by N; if A is already
            // larger, the extra columns stay 0.
            while (unalignedA.size() < unalignedB.size()){
                unalignedA.add(cur);
                cur += 1;
            }
            HashMap<Integer, Integer> idA = new HashMap<>();
            // idA.size() at insertion gives the next index, which packs the IDs into 0..N-1; ridA
            // and ridB invert these maps.
            unalignedA.forEach(iNode -> idA.put(iNode, idA.size()));
            HashMap<Integer, Integer> idB = new HashMap<>();
            unalignedB.forEach(iNode -> idB.put(iNode, idB.size()));
            HashMap<Integer, Integer> ridA = new HashMap<>();
            idA.forEach((a, b) -> ridA.put(b, a));
            HashMap<Integer, Integer> ridB = new HashMap<>();
            idB.forEach((a, b) -> ridB.put(b, a));
            int N = unalignedA.size();
            double[][] w = new double[N][N];
            weight.forEach((pair, v) -> {
                w[idA.get(pair.getFirst())][idB.get(pair.getSecond())] = -v;
            });
            KM km = new KM(w);
            // res is read as row i matched to column res[i].
            int[] res = km.execute();
            for (int i = 0; i < res.length; i++){
                // Dummy rows, and the empty columns past B's free nodes, only pad the matrix.
                if (ridA.get(i) < offset && ridB.containsKey(res[i]))
                    alignment.add(ridA.get(i), ridB.get(res[i]));
            }
        }
    }

    @Override
    protected void initialize(DataSet dataSet) {
        // Clearing this makes the first round train only on positives and random negatives.
        topUnalign = null;
    }
}
