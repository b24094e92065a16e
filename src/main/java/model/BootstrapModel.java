package model;

import apex.javatool.data.structure.Feature;
import apex.javatool.data.structure.Tuple;
import apex.javatool.platform.config.Config;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import metric.CommonEdge;
import metric.NodePrecision;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;
import platform.Model;

import tools.Graphlet;

/**
 * Base of the bootstrapped aligners: starts from an initial alignment and, each round, trains a
 * classifier on the current one and refills it, keeping the best alignment seen.
 */
public abstract class BootstrapModel extends Model {
    protected DataSet dataSet;
    protected Alignment alignment;
    protected Alignment bestAlignment;
    protected Graphlet graphletA;
    protected Graphlet graphletB;
    /**
     * Features of (A node, B node) pairs, made anew each round.
     */
    protected HashMap<Tuple<Integer, Integer>, Feature> featureMap;

    protected abstract void initialize(DataSet dataSet);

    protected abstract Alignment genInitialAlignment();

    protected abstract boolean checkFinish(int round);

    protected abstract void trainClassifier();

    protected abstract HashMap<Tuple<Integer, Integer>, Boolean> genTrainingData();

    protected abstract void updateAlignment();

    @Override
    public Alignment align(DataSet dataSet) {
        this.dataSet = dataSet;
        graphletA = new Graphlet(dataSet.getNetA());
        graphletB = new Graphlet(dataSet.getNetB());
        initialize(dataSet);
        alignment = genInitialAlignment();
        bestAlignment = new Alignment(alignment);
        // Without a true alignment NodePrecision is negative, and CommonEdge scores the rounds instead.
        Metric scorer = new NodePrecision();
        double bestScore = scorer.evaluate(bestAlignment, dataSet);
        if (bestScore < 0) {
            scorer = new CommonEdge();
            bestScore = scorer.evaluate(bestAlignment, dataSet);
        }
        if (Config.verbose())
            evaluate("Initial", dataSet, alignment);
        for (int r = 0; !checkFinish(r); r++) {
            featureMap = new HashMap<>();
            trainClassifier();
            updateAlignment();
            double curScore = scorer.evaluate(alignment, dataSet);
            // Only a strict gain is kept; otherwise the next round restarts from the best copy.
            boolean updated = curScore > bestScore;
            if (updated) {
                bestScore = curScore;
                bestAlignment = new Alignment(alignment);
            } else
                alignment = new Alignment(bestAlignment);
            if (Config.verbose())
                evaluate((updated ? "*" : " ") + "Round - " + r, dataSet, alignment);
        }
        return bestAlignment;
    }

    /**
     * Graphlet distance, both degrees, the neighbours of i whose partner is linked to j, and the
     * node similarity where the data set has one. Safe to call from several threads.
     */
    protected Feature getFeature(int i, int j) {
        Tuple<Integer, Integer> key = new Tuple<>(i, j);
        synchronized (featureMap) {
            if (featureMap.containsKey(key))
                return featureMap.get(key);
        }
        Feature feature = new Feature();
        feature.add(Graphlet.calcSim(graphletA.vector(i), graphletB.vector(j)));
        feature.add(dataSet.getNetA().getLinks(i).size());
        feature.add(dataSet.getNetB().getLinks(j).size());
        int supported = 0;
        for (int k : dataSet.getNetA().getLinks(i)) {
            int tk = alignment.getAlign(k);
            if (tk != -1 && dataSet.getNetB().hasLink(tk, j))
                supported++;
        }
        feature.add(supported);
        if (dataSet.hasNodeSim())
            feature.add(dataSet.getNodeSim(i, j));
        synchronized (featureMap) {
            featureMap.put(key, feature);
        }
        return feature;
    }

    /**
     * B nodes linked to the partners of i's neighbours in lastAlignment, the most supported first,
     * at most BAPPIN-Candidate of them.
     */
    protected List<Integer> genCandidates(int i, DataSet dataSet, Alignment lastAlignment) {
        HashMap<Integer, Integer> support = new HashMap<>();
        for (int k : dataSet.getNetA().getLinks(i)) {
            int tk = lastAlignment.getAlign(k);
            if (tk != -1)
                for (int j : dataSet.getNetB().getLinks(tk))
                    support.merge(j, 1, Integer::sum);
        }
        return support.keySet().stream().sorted((a, b) -> support.get(b) - support.get(a))
                .limit(Config.getInt("BAPPIN-Candidate")).collect(Collectors.toList());
    }

    @Override
    public void describeContent() {

    }
}
