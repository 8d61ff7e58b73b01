package cn.evterix.lib.utils;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;

public final class NavBarUtils {
    private NavBarUtils() {
    }

    /** Whether the screen is taller (or wider) than the area the window gets, i.e. a navigation bar takes room. */
    public static boolean hasNavigationBar(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point usable = new Point();
        display.getRealSize(real);
        display.getSize(usable);
        return real.y > usable.y || real.x > usable.x;
    }
}
