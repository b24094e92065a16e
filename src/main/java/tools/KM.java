package tools;

import java.util.Arrays;

/**
 * Kuhn-Munkres: matches each row of a square weight matrix to a column of its own so that the total
 * weight is the least.
 */
public class KM {
    private final double[][] w;

    public KM(double[][] w) {
        this.w = w;
    }

    /**
     * Returns, for each row, the column it is matched to.
     */
    public int[] execute() {
        int n = w.length;
        // Row and column potentials; rows and columns are 1-based here, 0 standing for none.
        double[] u = new double[n + 1];
        double[] v = new double[n + 1];
        int[] rowOf = new int[n + 1];
        int[] way = new int[n + 1];
        for (int i = 1; i <= n; i++) {
            // Grows a shortest augmenting path from row i to a free column.
            rowOf[0] = i;
            int j0 = 0;
            double[] minv = new double[n + 1];
            Arrays.fill(minv, Double.POSITIVE_INFINITY);
            boolean[] used = new boolean[n + 1];
            do {
                used[j0] = true;
                int i0 = rowOf[j0];
                int j1 = 0;
                double delta = Double.POSITIVE_INFINITY;
                for (int j = 1; j <= n; j++)
                    if (!used[j]) {
                        double cur = w[i0 - 1][j - 1] - u[i0] - v[j];
                        if (cur < minv[j]) {
                            minv[j] = cur;
                            way[j] = j0;
                        }
                        if (minv[j] < delta) {
                            delta = minv[j];
                            j1 = j;
                        }
                    }
                for (int j = 0; j <= n; j++)
                    if (used[j]) {
                        u[rowOf[j]] += delta;
                        v[j] -= delta;
                    } else
                        minv[j] -= delta;
                j0 = j1;
            } while (rowOf[j0] != 0);
            // Flips the matching along the path.
            do {
                int j1 = way[j0];
                rowOf[j0] = rowOf[j1];
                j0 = j1;
            } while (j0 != 0);
        }
        int[] result = new int[n];
        for (int j = 1; j <= n; j++)
            result[rowOf[j] - 1] = j - 1;
        return result;
    }
}
