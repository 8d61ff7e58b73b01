// Stand-in for SmartRefreshLayout 1.x (not served by any registry): dp/px conversion.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * Converts dp and px by the system density; dp2px adds 0.5 to round.
 */
public class DensityUtil {
    public float density = Resources.getSystem().getDisplayMetrics().density;

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float px2dp(int pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }

    public int dip2px(float dpValue) {
        return (int) (0.5f + dpValue * density);
    }
}
