package com.veltavio.imbase.log;

import com.google.gson.Gson;

/**
 * One shared Gson for parsing socket message JSON.
 */
public class GsonUtils2 {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
