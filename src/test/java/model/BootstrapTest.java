/*
 * Tests for the bootstrapped aligners, which sit in package model and so reach their protected
 * fields directly: BAPPIN under each refill setting, BatchBAPPIN against its five seeds and its
 * training data, the KM refill when B has a spare node, and candidate ranking. Config is global,
 * so each test loads Config.txt first and then overrides only the keys it needs. A round run by
 * hand must give featureMap a fresh map before trainClassifier, then call updateAlignment, in the
 * order align uses.
 */
package model;

import apex.javatool.data.structure.Tuple;
import apex.javatool.platform.config.Config;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import metric.NodePrecision;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import platform.Alignment;
import platform.DataSet;
import platform.Model;
import platform.TestData;

import tools.Graphlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class BootstrapTest {
    /**
     * The round limit is set after the load so the file's value does not overwrite it.
     */
    private static DataSet example(int rounds) throws Exception {
        Config.load("Config.txt");
        Config.setValue("BAPPIN-MaxRound", String.valueOf(rounds));
        return DataSet.fetch("LEDA-YY5");
    }

    /**
     * HashSet.add returns false on a repeat, so an unaligned A node or two A nodes sharing one B
     * partner fail here, with the node named in the message.
     */
    private static void assertOneToOne(Alignment alignment, DataSet dataSet) {
        HashSet<Integer> partners = new HashSet<>();
        for (int i : dataSet.getNetA().getNodes())
            assertTrue(alignment.getAlign(i) != -1 && partners.add(alignment.getAlign(i)), "node " + i);
    }

    /**
     * Runs once for each BAPPIN-Alignment value.
     */
    @ParameterizedTest
    @ValueSource(strings = {"Greedy", "Top", "KM"})
    void bappinRefillsAOneToOneAlignmentNoWorseThanItsSeed(String refill) throws Exception {
        DataSet dataSet = example(2);
        Config.setValue("BAPPIN-Alignment", refill);
        BAPPIN model = (BAPPIN) Model.fetch("BAPPIN");
        // Output is captured so the round log can be checked; an assertion failing inside the
        // action still fails the test, since output restores the streams in a finally block and
        // lets the error through.
        String printed = TestData.output(() -> {
            Alignment result = model.align(dataSet);
            assertOneToOne(result, dataSet);
            // align keeps its starting alignment unless a round scores strictly higher, and with a
            // truth present the score is NodePrecision, so the result cannot fall below NETAL's
            // stored alignment for YY5 when the rounds start from it.
            double seed = new NodePrecision().evaluate(new AlignmentFetcher("NETAL", "YY5").align(dataSet), dataSet);
            assertTrue(new NodePrecision().evaluate(result, dataSet) >= seed);
        });
        // A round line holds "Round - r" after a star or a space, so "Round - 1" shows that both
        // of the two rounds ran; these lines appear only when Config.verbose() is on.
        assertTrue(printed.contains("   Initial : EC - ") && printed.contains("Round - 1 : EC - "), printed);

        // One more round by hand: the refill must align every node the random drop freed.
        model.featureMap = new HashMap<>();
        // getFeature locks on featureMap, so a null map throws, and a map from an earlier round
        // would return features whose support counts came from an older alignment.
        model.trainClassifier();
        model.updateAlignment();
        assertOneToOne(model.alignment, dataSet);
    }

    @Test
    void batchBappinKeepsTheBestOfItsFiveSeeds() throws Exception {
        DataSet dataSet = example(2);
        Alignment result = Model.fetch("BatchBAPPIN").align(dataSet);
        assertOneToOne(result, dataSet);
        // Node precision is never below 0 when a truth exists, so 0 is a valid start for the
        // maximum.
        double best = 0;
        for (String seed : new String[]{"NETAL", "MAGNA", "GRAAL", "GREAT", "MIGRAAL"})
            best = Math.max(best, new NodePrecision().evaluate(new AlignmentFetcher(seed, "YY5").align(dataSet), dataSet));
        assertTrue(new NodePrecision().evaluate(result, dataSet) >= best);
    }

    /**
     * KM works on a square matrix, while A here has three nodes and B four; each B node must end
     * unaligned (-1) or aligned to a real A id 0, 1 or 2.
     */
    @Test
    void kmRefillAlignsNoPaddingNodeWhenBHasMoreFreeNodes(@TempDir Path dir) throws Exception {
        Config.load("Config.txt");
        Config.setValue("BAPPIN-Alignment", "KM");
        // Network A becomes the triangle a-b-c, one node short of B.
        TestData.square(dir, "LEDA-TrSq", null);
        Files.writeString(dir.resolve("networkA.gw"), "LEDA.GRAPH\nstring\nshort\n3\n|{a}|\n|{b}|\n|{c}|\n"
                + "3\n1 2 0 |{}|\n2 3 0 |{}|\n1 3 0 |{}|\n");
        // Fetched after networkA.gw is rewritten, so this data set holds the triangle; the data
        // set square returned is left unused.
        DataSet dataSet = DataSet.fetch("LEDA-TrSq");
        // Sets by hand the fields align would set, with a, b and c aligned to themselves, skipping
        // initialize and the initial alignment.
        BAPPIN model = new BAPPIN();
        model.dataSet = dataSet;
        model.graphletA = new Graphlet(dataSet.getNetA());
        model.graphletB = new Graphlet(dataSet.getNetB());
        model.alignment = new Alignment();
        for (int i = 0; i < 3; i++)
            model.alignment.add(i, i);
        model.featureMap = new HashMap<>();
        model.trainClassifier();
        model.updateAlignment();
        assertOneToOne(model.alignment, dataSet);
        for (int j : dataSet.getNetB().getNodes())
            assertTrue(model.alignment.getReverseAlign(j) < 3, "B node " + j);
    }

    @Test
    void batchBappinTrainsOnTheHardNegativesOfTheLastRound() throws Exception {
        DataSet dataSet = example(1);
        BatchBAPPIN model = (BatchBAPPIN) Model.fetch("BatchBAPPIN");
        model.align(dataSet);
        // topUnalign is private, so it is read by reflection after the single round; the cast to
        // an array of sets is unchecked.
        Field field = BatchBAPPIN.class.getDeclaredField("topUnalign");
        field.setAccessible(true);
        HashSet<Tuple<Integer, Integer>>[] hard = (HashSet<Tuple<Integer, Integer>>[]) field.get(model);
        // Every pair in each hard-negative set must appear among the training keys.
        HashMap<Tuple<Integer, Integer>, Boolean> train = model.genTrainingData();
        for (HashSet<Tuple<Integer, Integer>> pairs : hard)
            assertTrue(train.keySet().containsAll(pairs));
    }

    @Test
    void candidatesAreTheMostSupportedNeighboursOfPartners(@TempDir Path dir) throws Exception {
        Config.load("Config.txt");
        // A holds a, b, c, d and B holds a, b, c, e, both numbered 0..3, so the identity below
        // sends d to e.
        DataSet square = TestData.square(dir, "LEDA-Square", null);
        Alignment identity = new Alignment();
        for (int i = 0; i < 4; i++)
            identity.add(i, i);
        // a's neighbours b and d are matched to b and e; c is linked to both, a to b alone.
        Config.setValue("BAPPIN-Candidate", "5");
        // Sorted by falling support, c (2) with support 2 comes before a (0) with support 1; a
        // limit of 5 keeps both and a limit of 1 keeps only [2]. The supports differ, so HashMap
        // key order cannot change the result.
        assertEquals(List.of(2, 0), new BAPPIN().genCandidates(0, square, identity));
        Config.setValue("BAPPIN-Candidate", "1");
        assertEquals(List.of(2), new BAPPIN().genCandidates(0, square, identity));
    }
}
