package tools;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

class KMTest {
    @Test
    void findsTheLeastTotalWeightWhereGreedyDoesNot() {
        // Greedy takes 1 and then 4 and 9 (14); the anti-diagonal costs 3 + 4 + 3.
        assertArrayEquals(new int[]{2, 1, 0}, new KM(new double[][]{{1, 2, 3}, {2, 4, 6}, {3, 6, 9}}).execute());
    }
}
