package com.veltavio.zenraren.helper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Reads a flat JSON object into a map of strings.
 */
public class GsonMapParser {

    /**
     * Numbers and booleans come back as their text; null for null or empty input. Throws on text that is
     * not a flat JSON object.
     */
    public static HashMap<String, String> parseStringMap(String json) {
        if (json == null || json.trim().length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, new TypeToken<HashMap<String, String>>() {
        }.getType());
    }
}
