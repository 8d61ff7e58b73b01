/*
 * Reads the stored beauty levels from the app's private preferences file, falling back to 50 for
 * the four 0..100 levels and 3 for blur when nothing was stored.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The beauty levels a host last chose (0..100, blur 0..6), kept on the device; new hosts start at
 * the middle.
 */
public final class BeautyConfig {
    private static final String PREFS = "live_beauty_config";

    private BeautyConfig() {
    }

    private static SharedPreferences prefs(Context context) {
        // Looked up again on each call; the Context is only used to reach the named file.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static int getColorLevel(Context context) {
        return prefs(context).getInt("color_level", 50);
    }

    public static int getRedLevel(Context context) {
        return prefs(context).getInt("red_level", 50);
    }

    public static int getEyeLevel(Context context) {
        return prefs(context).getInt("eye_level", 50);
    }

    public static int getCheekLevel(Context context) {
        return prefs(context).getInt("cheek_level", 50);
    }

    public static int getBlurLevel(Context context) {
        return prefs(context).getInt("blur_level", 3);
    }
}
