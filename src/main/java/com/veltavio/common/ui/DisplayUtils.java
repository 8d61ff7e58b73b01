/*
 * Converts dp and sp sizes to pixels using the context's display metrics, and measures the screen
 * and an activity's window. The status bar height and the visible-frame height both come from the
 * decor view's visible display frame. The navigation bar height is the screen height left after
 * subtracting those two. A private helper places a point on a circle from a centre, a radius and
 * an angle in degrees.
 */
package com.veltavio.common.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;

public class DisplayUtils {


    /**
     * 将dp转化为px.
     */
    public static int dp2px(Context context, float dpVal) {
        // The +0.5 before the int cast rounds the positive pixel value to the nearest whole pixel
        // instead of truncating it. For example, 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25,
        // which becomes 3.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources().getDisplayMetrics()) + 0.5f);
    }

    /**
     * 将sp值转化为px
     *
     * @param spVal the sp
     * @return the int
     */
    public static int sp2px(Context context, int spVal) {
        // There is no +0.5 here, so the result truncates. For example, 15 sp at scaled density 1.1
        // is 16.5 and returns 16.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, context.getResources().getDisplayMetrics());
    }

    public static int getScreenHeight(Context context){
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity){
        // The top edge of the visible display frame is taken as the status bar height, meaning how
        // far the visible area starts below the top of the screen.
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    public static int getVisibleFrameHeight(Activity activity){
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.height();
    }

    public static int getNavigationBarHeight(Activity activity){
        // Example: screen 2340, status bar 80 and visible frame 2120 give 140. Anything else that
        // shrinks the visible frame is counted in this result as well.
        return (getScreenHeight(activity) - getStatusBarHeight(activity) - getVisibleFrameHeight(activity));
    }





    /**
     * Works quadrant by quadrant. It mirrors the angle back into the 0–90 range and picks the
     * signs of the cos and sin offsets. The exact angles 90, 180 and 270 are set directly. The y
     * offset grows with the sine, so 90 lands at radiusY + radius. Example: 120 becomes 60, giving
     * x = radiusX − radius·0.5 and y = radiusY + radius·0.866. Angles of 270 and above fall
     * through to the last branch, which uses 360 − angle.
     */
    private float[] calculatePointOnCircle(float radiusX, float radiusY,
                                           float radius, float angle) {
        float[] point = new float[2];
        if (angle < 90) {
            double radianAngle = Math.toRadians(angle);

            point[0] = (float) (radiusX + radius * Math.cos(radianAngle));
            point[1] = (float) (radiusY + radius * Math.sin(radianAngle));
        } else if (angle == 90) {
            point[0] = radiusX;
            point[1] = radiusY + radius;

        } else if (angle > 90 && angle < 180) {

            angle = 180 - angle;
            double radianAngle = Math.PI * angle / 180;

            point[0] = (float) (radiusX - radius * Math.cos(radianAngle));
            point[1] = (float) (radiusY + radius * Math.sin(radianAngle));

        } else if (angle == 180) {
            point[0] = radiusX - radius;
            point[1] = radiusY;

        } else if (angle > 180 && angle < 270) {
            angle = angle - 180;
            double radianAngle = Math.PI * angle / 180;

            point[0] = (float) (radiusX - radius * Math.cos(radianAngle));
            point[1] = (float) (radiusY - radius * Math.sin(radianAngle));
        } else if (angle == 270) {
            point[0] = radiusX;
            point[1] = radiusY - radius;

        } else {
            angle = 360 - angle;
            double radianAngle = Math.PI * angle / 180;
            point[0] = (float) (radiusX + radius * Math.cos(radianAngle));
            point[1] = (float) (radiusY - radius * Math.sin(radianAngle));
        }
        return point;
    }
}
