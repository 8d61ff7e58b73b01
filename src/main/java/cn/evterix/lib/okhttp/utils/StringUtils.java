package cn.evterix.lib.okhttp.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers of the old stack: emptiness, numbers, input lengths where a CJK character counts twice.
 */
public final class StringUtils {
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");
    private static final Pattern NICKNAME = Pattern.compile("[a-zA-Z0-9_\\u4e00-\\u9fa5]+");

    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /** Digits only (and at least one). */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** An 11-digit mobile number starting with 1. */
    public static boolean isPhoneNum(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /** True when the text holds only letters, digits, underscores and CJK characters (no special signs). */
    public static boolean isSpecialString(String str) {
        return str != null && NICKNAME.matcher(str).matches();
    }

    public static boolean isUrl(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }

    /** 0 when the text is not a whole number. */
    public static int stringToInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** Input length with each non-ASCII (e.g. Chinese) character counted as 2. */
    public static int length(String str) {
        if (str == null) return 0;
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) < 128 ? 1 : 2;
        }
        return len;
    }

    /** Length in Chinese characters: two ASCII characters make one, rounded up. */
    public static int getChineseLength(String str) {
        return (length(str) + 1) / 2;
    }

    /** The longest start of the text whose {@link #length(String)} is at most maxLength. */
    public static String getLimitStringlength(String str, int maxLength) {
        if (str == null) return null;
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            len += str.charAt(i) < 128 ? 1 : 2;
            if (len > maxLength) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /** The parameters of a query ("a=1&b=2", or a URL with one), decoded; empty when there are none. */
    public static Map<String, String> url2Map(String url) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(url)) return map;
        String query = url.contains("?") ? url.substring(url.indexOf('?') + 1) : url;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            try {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        return map;
    }

    /** The password as it is sent: its MD5, in lower-case hex. */
    public static String entryPassword(String password) {
        if (password == null) return null;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
