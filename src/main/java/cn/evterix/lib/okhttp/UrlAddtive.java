package cn.evterix.lib.okhttp;

import java.util.Map;

/**
 * Adds query parameters to the URL of every request.
 */
public interface UrlAddtive {
    void addParams(Map<String, String> params);
}
