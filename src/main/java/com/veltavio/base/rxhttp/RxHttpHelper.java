/*
 * Singleton that configures the HttpUtils client with 15-second connect, read and write timeouts
 * and the common headers that HttpHelper builds from the context and its current token. init
 * itself does not read sUrlConstantsClasses; it is only a public static slot for the URL constant
 * classes.
 */
package com.veltavio.base.rxhttp;

import android.content.Context;

import com.veltavio.base.http.HttpHelper;
import com.veltavio.http.HttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * com.veltavio.http 请求的配置：与 HttpHelper 相同的公共请求头与超时
 */
public class RxHttpHelper {
    private static final RxHttpHelper sInstance = new RxHttpHelper();

    /**
     * 接口地址常量类，需在 init 之前赋值
     */
    public static Class[] sUrlConstantsClasses = new Class[]{};

    private RxHttpHelper() {
    }

    public static RxHttpHelper getInstance() {
        return sInstance;
    }

    public void init(Context context, boolean debug) {
        HttpHelper httpHelper = HttpHelper.getInstance();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build();
        HttpUtils.init(client, httpHelper.getTQCommonHeaders(context, httpHelper.getToken()));
    }
}
