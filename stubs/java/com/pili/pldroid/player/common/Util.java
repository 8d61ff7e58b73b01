// Stand-in for the Qiniu PLDroid player (not served by any registry): the screen size helper.
package com.pili.pldroid.player.common;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Pair;

public class Util {

    /** The screen's width and height in pixels. */
    public static Pair<Integer, Integer> getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Pair<>(metrics.widthPixels, metrics.heightPixels);
    }
}
