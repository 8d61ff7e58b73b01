/*
 * Serialises any object to JSON text with one shared Gson instance.
 */
package cn.evterix.lib.utils;

import com.google.gson.Gson;

public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }
}
