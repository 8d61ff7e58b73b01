/*
 * A lazily created single instance wraps one private SharedPreferences file, opened with the
 * application context. The getters return "", false or 0 for missing keys. Writes use apply, so a
 * new value can be read from this instance at once while the disk write happens in the background.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The old stack's key-value settings, in one SharedPreferences file of the app.
 */
public class PreferenceUtils {

    private static final String NAME = "zenraren_prefs";
    /**
     * volatile together with the double-checked lock in getInstance ensures that only one instance
     * is built, even when several threads call at the same time.
     */
    private static volatile PreferenceUtils instance;

    private final SharedPreferences prefs;

    private PreferenceUtils(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceUtils getInstance() {
        if (instance == null) {
            synchronized (PreferenceUtils.class) {
                if (instance == null) instance = new PreferenceUtils(Utils.getApp());
            }
        }
        return instance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** Stores a value under its own type; anything else is kept as its text. */
    public void put(String key, Object value) {
        // The type checks pick the matching editor method. An Integer is stored as an int, so it
        // must be read back as an int, not through getLong. A Double is not among the checked
        // types and is stored as text, for example 2.5 becomes "2.5". A null value is passed on to
        // putString as null.
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : String.valueOf(value));
        editor.apply();
    }
}
