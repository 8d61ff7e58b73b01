package com.veltavio.zenraren.common.helper.logcat;

/**
 * Reads the level letter of a logcat line (V, D, I, W, E, F, A).
 */
final class LogLevelParser {

    private LogLevelParser() {
    }

    /** The level of the letter; an unknown letter counts as verbose. */
    static Level parse(String letter) {
        switch (letter) {
            case "D": return Level.DEBUG;
            case "I": return Level.INFO;
            case "W": return Level.WARN;
            case "E": return Level.ERROR;
            case "F": return Level.FATAL;
            case "A": return Level.ASSERT;
            default: return Level.VERBOSE;
        }
    }
}
