package cn.evterix.lib.okhttp.utils;

import com.google.gson.Gson;

/**
 * The one Gson the client's callbacks parse with.
 */
public final class OkGsonUtils {
    private static final Gson GSON = new Gson();

    private OkGsonUtils() {
    }

    public static Gson getGson() {
        return GSON;
    }
}
