package com.veltavio.zenraren.common.utils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public final class JsonUtils {

    private JsonUtils() {
    }

    /** The top-level fields of a JSON object as texts; bad JSON gives an empty map. */
    public static HashMap<String, String> toMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // not JSON: nothing to read
        }
        return map;
    }
}
