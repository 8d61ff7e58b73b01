/*
 * Random ints and lowercase-alphanumeric strings, all drawn from one shared Random.
 */
package com.veltavio.zenraren.common.utils;

import java.util.Random;

public final class RandomUtils {

    private static final Random RANDOM = new Random();
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private RandomUtils() {
    }

    /** 0 (inclusive) to bound (exclusive). */
    public static int nextInt(int bound) {
        return RANDOM.nextInt(bound);
    }

    /** min to max, both inclusive. */
    public static int randomInt(int min, int max) {
        // For example, randomInt(3, 5) calls nextInt(3), which gives 0 to 2, so the result is 3 to
        // 5. When max is less than min, the bound is not positive and nextInt throws
        // IllegalArgumentException.
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn from the 36 letters and digits in CHARS; a length of 0 gives "".
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        return sb.toString();
    }
}
