/*
 * Checks that each stored-alignment model holds every pair listed in its aligner's file under
 * seeds/, and that AlignmentFetcher given true reads a file whose columns run B name then A name.
 */
package model;

import apex.javatool.io.FileOps;
import apex.javatool.platform.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import platform.Alignment;
import platform.DataSet;
import platform.Model;

import static org.junit.jupiter.api.Assertions.assertEquals;

class StoredModelsTest {
    /**
     * Each line is "A-name B-name"; getNodeID gives -1 for an unknown name, so a line whose B name
     * is absent from B expects that A node to be unaligned.
     */
    private static void assertHolds(List<String> lines, Alignment alignment, DataSet dataSet) {
        for (String line : lines) {
            String[] names = line.split(" ");
            assertEquals(dataSet.getNetB().getNodeID(names[1]), alignment.getAlign(dataSet.getNetA().getNodeID(names[0])), line);
        }
    }

    @Test
    void eachReturnsItsAlignersStoredAlignment(@TempDir Path dir) throws Exception {
        Config.load("Config.txt");
        DataSet dataSet = DataSet.fetch("LEDA-YY5");
        // Pairs of model name and seeds folder; MAGNAPP reads from the MAGNA folder.
        String[][] models = {{"GRAAL", "GRAAL"}, {"ReGRAAL", "ReGRAAL"}, {"MIGRAAL", "MIGRAAL"}, {"GREAT", "GREAT"}, {"MAGNAPP", "MAGNA"}};
        for (String[] model : models)
            assertHolds(FileOps.LoadFilebyLine("seeds/" + model[1] + "/YY5.aln"), Model.fetch(model[0]).align(dataSet), dataSet);

        // A file with network B's names first is read the right way round when reversed.
        List<String> lines = FileOps.LoadFilebyLine("seeds/NETAL/YY5.aln");
        StringBuilder swapped = new StringBuilder();
        for (String line : lines)
            swapped.append(line.split(" ")[1]).append("\t").append(line.split(" ")[0]).append("\n");
        Files.writeString(dir.resolve("B-A.aln"), swapped);
        // The original A-first lines must still hold after the reversed read.
        assertHolds(lines, new AlignmentFetcher(dir.resolve("B-A.aln").toString(), true).align(dataSet), dataSet);
    }
}
