/*
 * Builds and rewrites image paths that end in a width-tier suffix such as "_style.480". The append
 * methods join an optional base URL to a relative path, then add the tier that styleSuffixFor
 * picks for a fraction of baseWidth. The replace and strip methods swap or remove an existing
 * suffix. baseWidth and the limit fields are public mutable statics shared by every caller; until
 * setBaseWidth runs, 1080 is used.
 */
package cn.evterix.lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片链接样式后缀工具类，样式形如 "_style.120"
 */
public class ImageStyleUtils {

    /**
     * 样式分割线
     */
    private static final String stylePattern = "_style.(\\d{3,4}$)";

    /**
     * 基准宽度，按其比例选择图片样式
     */
    public static int baseWidth = 1080;

    public static final String style120 = "_style.120";
    public static final String style240 = "_style.240";
    public static final String style360 = "_style.360";
    public static final String style480 = "_style.480";
    public static final String style720 = "_style.720";
    public static final String style1024 = "_style.1024";
    public static final String style1440 = "_style.1440";

    /// 各样式对应的宽度上限
    public static int limit120 = 180;
    public static int limit240 = 300;
    public static int limit360 = 420;
    public static int limit480 = 600;
    public static int limit720 = 872;
    public static int limit1024 = 1232;
    public static int limit1440 = 1440;


    public static void setBaseWidth(int baseWidth) {
        // Values below 720 are raised to 720, so 640 becomes 720 while 1440 is kept.
        baseWidth = baseWidth > 720 ? baseWidth : 720;
        ImageStyleUtils.baseWidth = baseWidth;
    }

    public static String appendStyle(String path) {
        // With the default 1080 this picks _style.1024, since 1080 is above 872 and at most 1232.
        return buildStyledPath(path, "", baseWidth);
    }

    public static String appendStyleQuarter(String path) {
        // With 1080, a quarter is 270, which is at most 300, so the suffix is _style.240.
        return buildStyledPath(path, "", baseWidth / 4);
    }

    public static String appendStyleThird(String path) {
        return buildStyledPath(path, "", baseWidth / 3);
    }

    public static String appendStyleHalf(String path) {
        return buildStyledPath(path, "", baseWidth / 2);
    }

    public static String appendStyleWithBase(String path, String baseUrl) {
        // Uses a quarter of baseWidth, like appendStyleQuarter, and also joins the base URL.
        return buildStyledPath(path, baseUrl, baseWidth / 4);
    }

    public static String appendStyleWithThird(String path, String baseUrl) {
        return buildStyledPath(path, baseUrl, baseWidth / 3);
    }

    /**
     * 拼装 1/2 宽度的样式
     */
    public static String appendStyleWithHalf(String path, String baseUrl) {
        return buildStyledPath(path, baseUrl, baseWidth / 2);
    }

    public static String appendStyleWithFull(String path, String baseUrl) {
        return buildStyledPath(path, baseUrl, baseWidth);
    }

    private static String buildStyledPath(String path, String baseUrl, int targetWidth) {
        String result = path;
        // Null or empty input gives an empty string with no suffix.
        if (StringUtils.isEmpty(result)) {
            result = "";
        } else {
            if (!StringUtils.isFullUrl(result) && StringUtils.isNotEmpty(baseUrl)) {
                // A slash is added only when neither side has one: "img" and "a.jpg" give
                // "img/a.jpg".
                if (!baseUrl.endsWith("/") && !result.startsWith("/")) {
                    result = baseUrl + "/" + result;
                } else {
                    result = baseUrl + result;
                }
            }

            // An existing suffix is kept even if it names another tier, so repeated calls never
            // stack suffixes.
            if (!isStyled(result)) {
                result += styleSuffixFor(targetWidth);
            }
        }
        return result;
    }

    public static String styleSuffixFor(int targetWidth) {
        // The first limit not below targetWidth wins: 500 gives _style.480, and anything above
        // 1232 gives _style.1440. The limits must stay ascending for this to pick the smallest
        // fitting tier.
        return targetWidth <= limit120 ? style120
                : targetWidth <= limit240 ? style240
                : targetWidth <= limit360 ? style360
                : targetWidth <= limit480 ? style480
                : targetWidth <= limit720 ? style720
                : targetWidth <= limit1024 ? style1024
                : style1440;
    }

    /**
     * 合并链接
     */
    public static String joinPath(String urlOne, String url) {
        // Returns url unchanged when it is empty, is a full URL by StringUtils.isFullUrl, or there
        // is no base.
        if (StringUtils.isEmpty(url) || StringUtils.isFullUrl(url) || StringUtils.isEmpty(urlOne)) {
            return url;
        }

        String result = url;
        if (urlOne.endsWith("/") && url.startsWith("/")) {
            result = url.replaceFirst("/", "");
            result = urlOne + result;
        } else if (!urlOne.endsWith("/") && !url.startsWith("/")) {
            result = urlOne + "/" + url;
        } else {
            result = urlOne + url;
        }

        return result;
    }

    /**
     * 链接后面是否有样式
     */
    public static boolean isStyled(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        } else {
            // The pattern matches "_style", any single character, then three or four digits that
            // must end the string. find scans the whole path, but the anchor means only a trailing
            // suffix counts, so a suffix followed by a query string is not found.
            Pattern formatPattern = Pattern.compile(stylePattern);
            Matcher matcher = formatPattern.matcher(path);
            return matcher.find();
        }
    }

    /**
     * 替换样式
     */
    public static String replaceStyle(String path, String style) {
        if (StringUtils.isEmpty(path)) {
            return "";
        } else {
            Pattern formatPattern = Pattern.compile(stylePattern);
            Matcher matcher = formatPattern.matcher(path);
            // The end anchor allows at most one match, the trailing suffix; a path without one
            // comes back unchanged, with no suffix added.
            return matcher.replaceAll(style);
        }
    }

    /**
     * 自动替换
     */
    public static String replaceStyleForWidth(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        } else {
            // With baseWidth 1080, a trailing _style.240 becomes _style.1024.
            return replaceStyle(path, styleSuffixFor(baseWidth));
        }
    }

    /**
     * 替换为最低分辨率
     */
    public static String normalizeStyle120(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        } else {
            return replaceStyle(path, style120);
        }
    }

    /**
     * 去掉样式后缀
     */
    public static String stripStyle(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        } else {
            // "a.jpg_style.480" becomes "a.jpg".
            return replaceStyle(path, "");
        }
    }
}
