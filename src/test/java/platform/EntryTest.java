/*
 * Runs Entry.main both ways it is called: with a config file path, where it scores every known
 * model by every known metric and reports unknown names, and with six arguments laid over
 * Config-Template.txt. The second test reads the global Config after main throws, so the values
 * set before the failure stay visible.
 */
package platform;

import apex.javatool.platform.config.Config;

import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EntryTest {
    @Test
    void configFileScoresEveryModelByEveryMetricAndSkipsUnknownNames(@TempDir Path dir) throws Exception {
        Path config = dir.resolve("Config.txt");
        // Each list mixes an unknown name among known ones, and FOO-X has no path key.
        Files.writeString(config, "DataSets=LEDA-YY5;FOO-X\nModels=GRAAL;Nope;MAGNAPP\n"
                + "Metrics=CommonEdge;NodePrecision;Bad;ICS;S3\nLEDA-YY5=data/YY5/\nWorkSpace=WorkSpace/\n");
        String printed = TestData.output(() -> Entry.main(new String[]{config.toString()}));
        // (?s) lets .* cross line breaks; the score must read 0, a point and digits, so a score of
        // 1, of -1 or in another format fails.
        for (String model : new String[]{"GRAAL", "MAGNAPP"})
            for (String metric : new String[]{"CommonEdge", "NodePrecision", "ICS", "S3"})
                assertTrue(printed.matches("(?s).*\nMetric - " + metric + "-Model - " + model
                        + "-DataSet - YY5 : 0\\.\\d+\n.*"), metric + " of " + model);
        // The unknown names are reported, and the run still scores the known ones.
        assertTrue(printed.contains("Unknown DataSet : FOO-X"));
        assertTrue(printed.contains("Unknown Model : Nope"));
        assertTrue(printed.contains("Unknown Metric : Bad"));
    }

    @Test
    void sixArgumentsAreLaidOverTheTemplate() {
        // Config-Template.txt names no LEDA-ZZ9, so Entry stops at loading it, before any round.
        assertThrows(UncheckedIOException.class, () -> Entry.main(new String[]{"ZZ9", "GREAT", "0.5", "4", "2", "7"}));
        // The template supplies the model, round limit and refill; the six arguments set in turn
        // the data set suffix, seed, remain ratio, random sample, top sample and candidate count.
        assertEquals("BAPPIN", Config.getString("Models"));
        assertEquals("LEDA-ZZ9", Config.getString("DataSets"));
        assertEquals(1000, Config.getInt("BAPPIN-MaxRound"));
        assertEquals("Greedy", Config.getString("BAPPIN-Alignment"));
        assertEquals("GREAT", Config.getString("BAPPIN-Seed"));
        assertEquals(0.5, Config.getDouble("BAPPIN-RemainRatio"));
        assertEquals(4, Config.getInt("BAPPIN-RandomSample"));
        assertEquals(2, Config.getInt("BAPPIN-TopSample"));
        assertEquals(7, Config.getInt("BAPPIN-Candidate"));
    }
}
