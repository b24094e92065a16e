package apex.javatool.math;

import java.util.Random;

/**
 * Stand-in for the apex.javatool library: random draws.
 */
public class RandomOps {
    private static final Random random = new Random();

    /**
     * Uniform in [0, n).
     */
    public static int genInt(int n) {
        return random.nextInt(n);
    }

    /**
     * True with probability p.
     */
    public static boolean genBoolean(double p) {
        return random.nextDouble() < p;
    }
}
