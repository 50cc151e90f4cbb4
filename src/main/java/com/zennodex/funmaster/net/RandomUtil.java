/*
 * Draws bounded random integers from one shared Random.
 */
package com.zennodex.funmaster.net;

import java.util.Random;

public final class RandomUtil {
    private static final Random random = new Random();

    /** Uniform in min..max, both included. */
    public static int randomInt(int min, int max) {
        // For 5..10, nextInt(6) gives 0..5, so the result lies in 5..10.
        return min + random.nextInt(max - min + 1);
    }
}
