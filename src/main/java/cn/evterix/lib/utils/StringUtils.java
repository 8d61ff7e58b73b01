package cn.evterix.lib.utils;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * String helpers of the new stack.
 */
public final class StringUtils {
    private static final Gson GSON = new Gson();

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Null, empty or only white space. */
    public static boolean isTrimEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isBlank(String str) {
        return isTrimEmpty(str);
    }

    /** Starts with a scheme such as http:// or file://. */
    public static boolean isFullUrl(String url) {
        return url != null && url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*://.*");
    }

    public static int toInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public static long toLong(String str) {
        try {
            return Long.parseLong(str.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    /** MD5 of the text in lower-case hex. */
    public static String digest(String str) {
        return md5(str);
    }

    /** MD5 of the text in lower-case hex. */
    public static String encode(String str) {
        return md5(str);
    }

    public static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(String.valueOf(str).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** value / unit with at most one decimal, then the suffix: ("5120", 1024, "M") is "5M", ("1536", 1024, "K") is "1.5K". */
    public static String formatUnit(String value, float unit, String suffix) {
        float v = toLong(value) / unit;
        String text = String.format(Locale.US, "%.1f", v);
        if (text.endsWith(".0")) {
            text = text.substring(0, text.length() - 2);
        }
        return text + suffix;
    }

    /** Width of the text with each wide (non-ASCII) character counted as 2. */
    public static int getDisplayLength(String str) {
        if (str == null) return 0;
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /** Number of characters (code points). */
    public static int getTextLength(String str) {
        return str == null ? 0 : str.codePointCount(0, str.length());
    }

    public static String toJson(Map<String, String> map) {
        return GSON.toJson(map);
    }

    public static String mapToString(Map<String, String> map) {
        return map == null ? null : GSON.toJson(map);
    }

    /** The map written by {@link #mapToString(Map)}; null when the text is not such a map. */
    public static Map<String, String> stringToMap(String str) {
        try {
            return GSON.fromJson(str, new TypeToken<HashMap<String, String>>() {
            }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The parameters of a query string "a=1&b=2" (decoded); empty for an empty string. */
    public static HashMap<String, String> parseUrlParams(String query) {
        HashMap<String, String> result = new HashMap<>();
        if (isEmpty(query)) return result;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            result.put(Uri.decode(key), Uri.decode(value));
        }
        return result;
    }
}
