/*
 * Runs the bootstrap on five seed alignments side by side. Each round, genTrainingData pools
 * positives from every seed, each seed's hard negatives from the last round and random negatives.
 * trainClassifier then, for each seed, trains its own classifier on that pool, rebuilds the seed
 * by random keeping plus greedy matching, and records new hard negatives, which leaves
 * updateAlignment with nothing to do. align drives the rounds: it scores seeds, reverts any seed
 * that did not improve to its best copy, and returns the top one.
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

import metric.CommonEdge;
import metric.NodePrecision;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;

import tools.Graphlet;

public class BatchBAPPIN extends BootstrapModel{
    private ArrayList<Alignment> alignments;
    private double remainRatio;
    private int RandomSample;
    private int TopSample;
    /**
     * One set of hard negatives per seed, indexed like alignments.
     */
    private HashSet<Tuple<Integer, Integer>>[] topUnalign;
    /**
     * The best-scoring copy of each seed, kept by align.
     */
    Alignment[] bestAlignments;


    public BatchBAPPIN(){
        remainRatio = Config.getDouble("BAPPIN-RemainRatio");
        RandomSample= Config.getInt("BAPPIN-RandomSample");
        TopSample = Config.getInt("BAPPIN-TopSample");
    }

    @Override
    protected void initialize(DataSet dataSet) {
        alignments = new ArrayList<>();
        topUnalign = null;
    }

    private void selectBest(){
        // alignment now points at the list entry itself, so an in-place change to one shows in the
        // other.
        alignment = alignments.get(0);
    }


    @Override
    protected Alignment genInitialAlignment() {
        // The first entry added is the one selectBest returns and the one whose score decides the
        // metric.
        alignments.add(new AlignmentFetcher("NETAL", dataSet.getName().split("-")[1].trim()).align(dataSet));
        alignments.add(new AlignmentFetcher("MAGNA", dataSet.getName().split("-")[1].trim()).align(dataSet));
        alignments.add(new AlignmentFetcher("GRAAL", dataSet.getName().split("-")[1].trim()).align(dataSet));
        alignments.add(new AlignmentFetcher("GREAT", dataSet.getName().split("-")[1].trim()).align(dataSet));
        alignments.add(new AlignmentFetcher("MIGRAAL", dataSet.getName().split("-")[1].trim()).align(dataSet));
        selectBest();
        return alignment;
    }

    @Override
    protected boolean checkFinish(int round) {
        if (round >= Config.getInt("BAPPIN-MaxRound"))
            return true;
        return false;
    }

    @Override
    protected void trainClassifier() {
        HashMap<Tuple<Integer, Integer>, Boolean> trainingPairs = genTrainingData();
        // This is replaced only after genTrainingData has read it, so the new sets become the next
        // round's negatives.
        topUnalign = new HashSet[alignments.size()];
        for (int q = 0; q < alignments.size(); q++) {
            Classifier classifier = new XGBoostWrapper(Config.getString("WorkSpace"));
            // Switching the current alignment here makes the clear and rebuild below mutate the
            // q-th list entry in place.
            alignment = alignments.get(q);
            trainingPairs.keySet().forEach(tuple -> classifier.addTrain(trainingPairs.get(tuple) ? 1 : 0,
                    getFeature(tuple.getFirst(), tuple.getSecond())));
            classifier.train();
            Alignment lastAlignment = new Alignment(alignment);
            alignment.clear();
            // Each A node keeps its old partner with probability remainRatio.
            for (int i = 0; i < dataSet.getNetA().size(); i++)
                if (RandomOps.genBoolean(remainRatio))
                    if (lastAlignment.getAlign(i) != -1)
                        alignment.add(i, lastAlignment.getAlign(i));

            //Greedy
            HashSet<Integer> unalignedA = new HashSet<>();
            HashSet<Integer> unalignedB = new HashSet<>();
            for (int i = 0; i < dataSet.getNetA().size(); i++)
                if (alignment.getAlign(i) == -1)
                    unalignedA.add(i);
            for (int j = 0; j < dataSet.getNetB().size(); j++)
                if (alignment.getReverseAlign(j) == -1)
                    unalignedB.add(j);
            ArrayList<Tuple<Integer, Integer>> pairs = new ArrayList<>();
            ArrayList<Feature> features = new ArrayList<>();
            // Unlike BAPPIN, this scores every free pair on one thread, with no candidate limit.
            unalignedA.forEach(iNode -> unalignedB.forEach(jNode -> pairs.add(new Tuple<>(iNode, jNode))));
            // Shuffled before the stable sort so that equal scores keep a random order.
            Collections.shuffle(pairs);
            pairs.forEach(pair -> features.add(getFeature(pair.getFirst(), pair.getSecond())));
            ArrayList<Double> results = classifier.predict(features);
            ArrayList<Tuple<Double, Tuple<Integer, Integer>>> scoredPairs = new ArrayList<>();
            for (int i = 0; i < results.size(); i++)
                scoredPairs.add(new Tuple<>(results.get(i), pairs.get(i)));
            scoredPairs.sort((a, b) -> -a.getFirst().compareTo(b.getFirst()));
            topUnalign[q] = new HashSet<>();
            HashMap<Integer, Integer> topCount = new HashMap<>();
            for (int i : dataSet.getNetA().getNodes())
                topCount.put(i, 0);
            // Same greedy pass as in BAPPIN: the best free pair wins, and up to TopSample rejected
            // pairs per A node become hard negatives.
            for (Tuple<Double, Tuple<Integer, Integer>> pair: scoredPairs) {
                int i = pair.getSecond().getFirst();
                int j = pair.getSecond().getSecond();
                if (alignment.getAlign(i) == -1 && alignment.getReverseAlign(j) == -1)
                    alignment.add(i, j);
                else
                if (topCount.get(i) < TopSample) {
                    topUnalign[q].add(pair.getSecond());
                    topCount.put(i, topCount.get(i) + 1);
                }
            }
            alignments.set(q, alignment);
        }
        selectBest();
    }

    @Override
    protected HashMap<Tuple<Integer, Integer>, Boolean> genTrainingData() {
        HashMap<Tuple<Integer, Integer>, Boolean> train = new HashMap<>();
        // Only the first round finds no hard negatives; later ones read those of the last round.
        if (topUnalign == null)
            topUnalign = new HashSet[alignments.size()];
        for (int q = 0; q < alignments.size(); q++) {
            Alignment alignment = alignments.get(q);
            dataSet.getNetA().getNodes().forEach(i -> {
                if (alignment.getAlign(i) != -1) {
                    // Pairs from different seeds share keys, so a pair aligned in two seeds
                    // appears once.
                    train.put(new Tuple<>(i, alignment.getAlign(i)), true);
                }
            });
            // Labels follow loop order: a pair that is a hard negative for seed 0 but aligned in
            // seed 1 ends up true.
            if (topUnalign[q] != null)
                topUnalign[q].forEach(pair -> train.put(pair, false));
        }
        // Random negatives are drawn for every A node, aligned or not, and never replace an
        // existing label.
        dataSet.getNetA().getNodes().forEach(i -> {
            for (int z = 0; z < RandomSample; z++)
                train.putIfAbsent(new Tuple<>(i, RandomOps.genInt(dataSet.getNetB().size())), false);
        });
        return train;
    }

    @Override
    protected void updateAlignment() {

    }

    @Override
    public Alignment align(DataSet dataSet){
        // The dataset must be set before initialize and before the seeds are loaded, because seed
        // loading reads its name and networks.
        this.dataSet = dataSet;
        graphletA = new Graphlet(dataSet.getNetA());
        graphletB = new Graphlet(dataSet.getNetB());
        initialize(dataSet);
        genInitialAlignment();
        // These are copies, so later in-place rebuilds leave the stored best alignments unchanged.
        bestAlignments = new Alignment[alignments.size()];
        for(int i = 0; i < alignments.size(); i++)
            bestAlignments[i] = new Alignment(alignments.get(i));
        Metric scorer = new NodePrecision();
        double[] bestScore = new double[alignments.size()];
        for(int i = 0; i < alignments.size(); i++) {
            bestScore[i] = scorer.evaluate(bestAlignments[i], dataSet);
        }
        // Only the first seed's score is checked, and a negative value switches every seed to
        // CommonEdge.
        if (bestScore[0] < 0){
            scorer = new CommonEdge();
            for(int i = 0; i < alignments.size(); i++)
                bestScore[i] = scorer.evaluate(bestAlignments[i], dataSet);
        }
        if (Config.verbose())
            evaluate("Initial", dataSet, alignment);
        int lastUpdate = 0;
        // With BAPPIN-MaxRound 3, rounds 0, 1 and 2 run.
        for (int r = 0; ; r++) {
            if (checkFinish(r)) break;
            featureMap = new HashMap<>();
            trainClassifier();
            double fscore = -1;
            for (int i = 0; i < alignments.size(); i++) {
                alignment = alignments.get(i);
                double curScore = scorer.evaluate(alignment, dataSet);
                boolean updated = false;
                // Only a strict gain is kept; a tie or a drop puts a copy of the seed's best back
                // into the list for the next round.
                if (curScore > bestScore[i]) {
                    bestScore[i] = curScore;
                    bestAlignments[i] = new Alignment(alignment);
                    lastUpdate = r;
                    updated = true;
                } else
                    alignments.set(i, new Alignment(bestAlignments[i]));
                // fscore restarts at -1 every round, so bestAlignment is reset to the seed with
                // the highest best score so far.
                if (bestScore[i] > fscore) {
                    fscore = bestScore[i];
                    bestAlignment = new Alignment(bestAlignments[i]);
                }
                if (Config.verbose())
                    evaluate((updated ? "*" : " ") + "Round - " + r, dataSet, alignments.get(i));
            }

            if (Config.verbose())
                evaluate((lastUpdate == r ? "*" : " ") + "Round - " + r, dataSet, bestAlignment);
        }
        // This returns the copy of the top seed from the last completed round.
        return bestAlignment;
    }
}
