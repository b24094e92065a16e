package metric;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import platform.Alignment;
import platform.DataSet;
import platform.Metric;
import platform.TestData;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MetricsTest {
    @Test
    void scoresOfAKnownAlignment(@TempDir Path dir) throws Exception {
        // a, b and c are aligned to themselves and d is left out: of A's four links a-b and b-c
        // are kept; B holds three links among a, b and c.
        DataSet square = TestData.square(dir, "LEDA-Square", "0,0\n1,1\n2,2\n3,3\n");
        Alignment alignment = new Alignment();
        for (int i = 0; i < 3; i++)
            alignment.add(i, i);
        assertEquals(0.5, Metric.fetch("CommonEdge").evaluate(alignment, square), 1e-9);
        assertEquals(2 / 3.0, Metric.fetch("ICS").evaluate(alignment, square), 1e-9);
        assertEquals(0.4, Metric.fetch("S3").evaluate(alignment, square), 1e-9);
        assertEquals(0.75, Metric.fetch("NodePrecision").evaluate(alignment, square), 1e-9);

        Files.delete(dir.resolve("alignment.csv"));
        assertEquals(-1, Metric.fetch("NodePrecision").evaluate(alignment, DataSet.fetch("LEDA-Square")));
    }
}
