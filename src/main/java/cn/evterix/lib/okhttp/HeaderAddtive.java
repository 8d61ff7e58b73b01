package cn.evterix.lib.okhttp;

import java.util.Map;

/**
 * Adds headers to every request, computed per request from its URL.
 */
public interface HeaderAddtive {
    void addHeaderParams(String url, Map<String, String> headers);
}
