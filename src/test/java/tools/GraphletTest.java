/*
 * Checks that a Graphlet's vector starts with the node's degree and lies at distance 0 from
 * itself, and that a second Graphlet on the same network reads the counts the first saved under
 * results/ncount/ in a folder named after the network.
 */
package tools;

import apex.javatool.data.structure.Network;
import apex.javatool.platform.config.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GraphletTest {
    @Test
    void countsOrbitsOnceAndThenReadsThemFromTheCache() throws Exception {
        Config.setValue("WorkSpace", "WorkSpace/");
        Network network = new Network();
        network.loadLEDA("data/YY5/networkA.gw");
        // The name picks the cache folder that is removed at the end.
        network.setName("GraphletTest");
        network.order();
        Path cache = Path.of("results/ncount/GraphletTest");
        try {
            Graphlet graphlet = new Graphlet(network);
            for (int i : network.getNodes()) {
                assertEquals(network.getLinks(i).size(), graphlet.vector(i)[0]);
                assertEquals(0, Graphlet.calcSim(graphlet.vector(i), graphlet.vector(i)));
            }

            // A changed count in the cache shows that the second Graphlet read it.
            Path counts = cache.resolve("net.ndump2");
            List<String> lines = Files.readAllLines(counts);
            String[] first = lines.get(0).split(" ");
            // The second field of the first line is overwritten; its first field names the node
            // whose entry is checked.
            first[1] = "99";
            lines.set(0, String.join(" ", first));
            Files.write(counts, lines);
            assertEquals(99, new Graphlet(network).vector(network.getNodeID(first[0]))[0]);
        } finally {
            // Reverse order deletes files before their folders, and the finally block keeps a
            // failed run from leaving counts that a later run would read.
            try (Stream<Path> files = Files.walk(cache)) {
                files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
            }
        }
    }
}
