/*
 * Checks how DataSet.fetch names a data set and its two networks, gives a protein the same id in
 * both, and reads or rejects alignment.csv, and how blast.evals pairs are read in either column
 * order. Config.load runs first because TestData.square only adds one path key to the loaded
 * config.
 */
package platform;

import apex.javatool.platform.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSetTest {
    @Test
    void fetchNamesNetworksAndReadsTheTruth(@TempDir Path dir) throws Exception {
        Config.load("Config.txt");
        DataSet example = DataSet.fetch("LEDA-YY5");
        // The name keeps only the part after "LEDA-".
        assertEquals("DataSet - YY5", example.getName());
        assertEquals("Y0", example.getNetA().getName());
        assertEquals("Y5", example.getNetB().getName());
        // networkB.gw lists the proteins in another order; ordering gives each the same id in both.
        assertEquals(example.getNetA().getNodeID("P07"), example.getNetB().getNodeID("P07"));
        // The truth scored against itself gives 1.0, so every truth pair is kept.
        assertEquals(1.0, new metric.NodePrecision().evaluate(example.getTruth(), example));

        String printed = TestData.output(() -> {
            DataSet fourLetters = TestData.square(dir, "LEDA-HSSC", "0,0\n1,2\n");
            assertEquals("HS", fourLetters.getNetA().getName());
            assertEquals("SC", fourLetters.getNetB().getName());
            // Though the pair 1,2 is reported as not matching, it is still expected in the truth.
            assertEquals(2, fourLetters.getTruth().getAlign(1));
        });
        assertTrue(printed.contains("Truth Not Match 1,2"));
        printed = TestData.output(() -> {
            // A B id that is not a number leaves the data set with no truth at all.
            DataSet other = TestData.square(dir, "LEDA-Square", "0,0\n1,x\n");
            assertEquals("Square", other.getNetA().getName());
            assertEquals("Square-B", other.getNetB().getName());
            assertNull(other.getTruth());
            Files.delete(dir.resolve("alignment.csv"));
            assertNull(DataSet.fetch("LEDA-Square").getTruth());
        });
        assertTrue(printed.contains("No true alignment"));
        // The name Other-YY5 yields null even though YY5 itself exists.
        assertNull(DataSet.fetch("Other-YY5"));
    }

    @Test
    void evalsAreReadInEitherColumnOrder(@TempDir Path dir) throws Exception {
        Files.writeString(dir.resolve("blast.evals"), "a b 0.25\ne d 0.75\n");
        DataSet dataSet = TestData.square(dir, "LEDA-Square", null);
        assertTrue(dataSet.hasNodeSim());
        // a (A id 0) and b (B id 1) are read in A-then-B order.
        assertEquals(0.25, dataSet.getNodeSim(0, 1));
        // e exists only in B and d only in A, so this line is read reversed and lands at (3, 3).
        assertEquals(0.75, dataSet.getNodeSim(3, 3));
        // A pair with no entry reads -1.
        assertEquals(-1, dataSet.getNodeSim(0, 0));
    }
}
