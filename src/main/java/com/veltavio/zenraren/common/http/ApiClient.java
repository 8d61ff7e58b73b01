package com.veltavio.zenraren.common.http;

import android.content.Context;

import com.veltavio.base.http.HttpHelper;

import java.util.HashMap;
import java.util.Map;

import cn.evterix.lib.okhttp.OkHttpUtils;

/**
 * The old stack's view of the app's one HTTP client (set up by the new stack's HttpHelper).
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private String baseUrl;

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    /** Responses are read as {@link ApiErrorInfo}, which both stacks understand. */
    public void init(Context context, String baseUrl) {
        this.baseUrl = baseUrl;
        OkHttpUtils.getInstance().setResponseInfoClass(ApiErrorInfo.class);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The app's headers for loading {@code url} in a web page. */
    public Map<String, String> parseUrlParams(String url) {
        Map<String, String> headers = HttpHelper.getInstance().getHttpHeaderForWebview(url);
        return headers == null ? new HashMap<String, String>() : new HashMap<>(headers);
    }
}
