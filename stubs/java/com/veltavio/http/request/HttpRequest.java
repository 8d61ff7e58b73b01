// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): one GET or POST; the answer is the JSON envelope {response_status, msg, info:{data}}.
package com.veltavio.http.request;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavio.http.HttpUtils;
import com.veltavio.http.callback.ResponseCallback;
import com.veltavio.http.exception.ApiException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequest {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final boolean post;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private boolean simpleMode;

    public HttpRequest(String url, boolean post) {
        this.url = url;
        this.post = post;
    }

    public HttpRequest params(String key, String value) {
        params.put(key, value);
        return this;
    }

    public HttpRequest headers(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /** simple mode: only the request's own headers, without the common ones */
    public HttpRequest simpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
        return this;
    }

    public Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        if (!simpleMode) {
            for (Map.Entry<String, String> e : HttpUtils.getCommonHeaders().entrySet()) {
                builder.header(e.getKey(), e.getValue());
            }
        }
        for (Map.Entry<String, String> e : headers.entrySet()) {
            builder.header(e.getKey(), e.getValue());
        }
        if (post) {
            FormBody.Builder body = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            return builder.url(url).post(body.build()).build();
        }
        HttpUrl.Builder httpUrl = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            httpUrl.addQueryParameter(e.getKey(), e.getValue());
        }
        return builder.url(httpUrl.build()).get().build();
    }

    public <T> void execute(final ResponseCallback<T> callback) {
        HttpUtils.getClient().newCall(buildRequest()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, new ApiException(-1, e.getMessage(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body() == null ? "" : response.body().string();
                if (!response.isSuccessful()) {
                    deliverError(callback, new ApiException(response.code(), "HTTP " + response.code(), null));
                    return;
                }
                try {
                    JsonObject envelope = new JsonParser().parse(body).getAsJsonObject();
                    String status = envelope.has("response_status") ? envelope.get("response_status").getAsString() : "";
                    if (!"success".equals(status)) {
                        String msg = envelope.has("msg") ? envelope.get("msg").getAsString() : status;
                        deliverError(callback, new ApiException(response.code(), msg, null));
                        return;
                    }
                    JsonElement data = null;
                    if (envelope.has("info") && envelope.get("info").isJsonObject()) {
                        data = envelope.getAsJsonObject("info").get("data");
                    }
                    final T result = new Gson().fromJson(data, callback.getResponseType());
                    sMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (RuntimeException e) {
                    deliverError(callback, new ApiException(response.code(), e.getMessage(), e));
                }
            }
        });
    }

    private static void deliverError(final ResponseCallback<?> callback, final ApiException e) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(e);
            }
        });
    }
}
