/*
 * Random numbers and random alphanumeric strings, all drawn from one shared java.util.Random.
 */
package cn.evterix.lib.utils;

import java.util.Random;

public final class RandomUtils {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /** 0 (inclusive) to bound (exclusive). */
    public static int nextInt(int bound) {
        // bound must be positive, or Random.nextInt throws IllegalArgumentException.
        return RANDOM.nextInt(bound);
    }

    /** length random letters and digits. */
    public static String randomString(int length) {
        // Each character is drawn uniformly from the 62 letters and digits; length 0 gives an
        // empty string.
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
