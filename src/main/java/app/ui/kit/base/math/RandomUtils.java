package app.ui.kit.base.math;

import java.util.Random;

/**
 * Random whole numbers.
 */
public class RandomUtils {

    private static final Random RANDOM = new Random();

    /** A random number from min to max, both included. */
    public static int randomBetween(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
