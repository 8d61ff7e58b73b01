// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): entry point: a shared OkHttpClient, common headers, GET/POST builders.
package com.veltavio.http;

import com.veltavio.http.request.HttpRequest;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class HttpUtils {
    private static OkHttpClient sClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).build();
    private static final Map<String, String> sCommonHeaders = new LinkedHashMap<>();

    public static void init(OkHttpClient client, Map<String, String> commonHeaders) {
        if (client != null) {
            sClient = client;
        }
        sCommonHeaders.clear();
        if (commonHeaders != null) {
            sCommonHeaders.putAll(commonHeaders);
        }
    }

    public static OkHttpClient getClient() {
        return sClient;
    }

    public static Map<String, String> getCommonHeaders() {
        return sCommonHeaders;
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, false);
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, true);
    }
}
