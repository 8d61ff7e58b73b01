package cn.evterix.library.widget.text;

/**
 * Lengths of typed text for input limits.
 */
public final class TextLengthUtils {
    private TextLengthUtils() {
    }

    /** Weighted length: a character outside ASCII (e.g. Chinese) counts 2, others 1. */
    public static int getCharLength(String text) {
        if (text == null) return 0;
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 128 ? 1 : 2;
        }
        return length;
    }

    /** Number of characters (code points), each counting 1. */
    public static int getTextLength(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length());
    }

    /** Words as a reader counts them: half the weighted length, rounded up (two ASCII characters make one). */
    public static int getWordCount(String text) {
        return (getCharLength(text) + 1) / 2;
    }
}
