/*
 * Holds two shared Gson instances, created once when the class loads: a default one, and a lenient
 * one that accepts malformed JSON from the server.
 */
package com.veltavio.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 共用的 Gson 实例
 */
public class GsonUtils {
    private static final Gson sGson = new Gson();
    private static final Gson sLenientGson = new GsonBuilder().setLenient().create();

    public static Gson getGson() {
        return sGson;
    }

    /** 宽松解析，容忍服务器返回的不规范 JSON */
    public static Gson getLenientGson() {
        return sLenientGson;
    }
}
