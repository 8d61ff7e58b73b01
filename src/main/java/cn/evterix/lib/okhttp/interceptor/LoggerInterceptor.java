/*
 * OkHttp interceptor that logs each request's method, URL and headers before passing it on. When
 * showResponse is set, it also logs the response code, URL and body afterwards.
 */
package cn.evterix.lib.okhttp.interceptor;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request (method, URL, headers) and, when asked, the status and body of its response.
 */
public class LoggerInterceptor implements Interceptor {
    /**
     * peekBody copies at most this many bytes (64 KiB), so the real body stays unread for the
     * caller and large bodies are cut short in the log.
     */
    private static final long MAX_BODY_LOG = 64 * 1024;
    private final String tag;
    private final boolean showResponse;

    public LoggerInterceptor(String tag, boolean showResponse) {
        this.tag = tag == null ? "OkHttpUtils" : tag;
        this.showResponse = showResponse;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Log.d(tag, request.method() + " " + request.url() + "\n" + request.headers());
        Response response = chain.proceed(request);
        if (showResponse) {
            Log.d(tag, response.code() + " " + request.url() + "\n" + response.peekBody(MAX_BODY_LOG).string());
        }
        return response;
    }
}
