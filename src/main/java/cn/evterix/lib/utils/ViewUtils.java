/*
 * Static helpers for view visibility, the soft keyboard, view-animation fades, click debouncing,
 * hit tests, text padding, and enlarging a view's touch area through its parent's TouchDelegate.
 * The only shared state is lastClickTime, which isDoubleClick uses for every caller. The
 * touch-area methods post their work to the parent, so the hit rectangle is read after the pending
 * layout pass.
 */
package cn.evterix.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.veltavio.zenraren.R;

import com.blankj.utilcode.util.SizeUtils;

/**
 * View 相关帮助类
 */
public class ViewUtils {

    /**
     * One timestamp for every caller, read and written without locking.
     */
    private static long lastClickTime;

    /**
     * 设置控件显示否
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space.
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 控件是否显示着
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(Activity activity) {
        // Any exception, including one from a null activity, is printed and swallowed.
        try {
            InputMethodManager imManager = null;
            // Nothing happens when no view in the activity has focus.
            if (activity.getCurrentFocus() != null) {
                imManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏键盘
     */
    public static void hideKeyboard(EditText edit) {
        InputMethodManager imManager = (InputMethodManager) edit.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard however it was shown.
        imManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(Context context, View view) {
        InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks this as an implicit request rather than one made by the user.
        inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 淡入显示
     */
    public static void fadeInView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transparent_to_solid));
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 淡入消失
     */
    public static void fadeOutView(Context context, View view) {
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.transparent_from_solid));
        view.setVisibility(View.GONE);
    }

    public static boolean isDoubleClick() {
        long t = System.currentTimeMillis();
        boolean result;
        // abs also counts a clock that stepped back within 500 ms. lastClickTime moves only on an
        // accepted click, so taps at 0, 300 and 600 ms return false, true and false.
        if (Math.abs(t - lastClickTime) < 500) {
            result = true;
        } else {
            result = false;
            lastClickTime = t;
        }
        return result;
    }

    public static boolean isPointInView(View v, float motionX, float motionY) {
        Rect bounds = new Rect();
        // These are positions in the parent's coordinates, so motionX and motionY must be in the
        // parent's space too; Rect.contains excludes the right and bottom edges.
        bounds.top = v.getTop();
        bounds.bottom = v.getBottom();
        bounds.left = v.getLeft();
        bounds.right = v.getRight();
        return bounds.contains((int) motionX, (int) motionY);
    }

    public static void setTextGravity(TextView v, boolean left) {
        if (!left) {
            v.setGravity(Gravity.CENTER);
            // Centered text gets 96 dp on both sides; left-aligned text keeps 96 dp on the left
            // and only 50 dp on the right.
            v.setPadding(SizeUtils.dp2px(96), 0, SizeUtils.dp2px(96), 0);
        } else {
            v.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            v.setPadding(SizeUtils.dp2px(96), 0, SizeUtils.dp2px(50), 0);
        }
    }

    /**
     * 扩展一个View的点击区域，通过父view的TouchDelegate实现
     *
     * @param view   需要点击的view
     * @param left   延申至左部
     * @param top    延申至顶部
     * @param right  延申值右部
     * @param down   延申值底部
     */
    public static void expandTouchArea(final View view, final int left, final int top, final int right, final int down) {
        if (view == null) throw new IllegalStateException("view can't be null!");

        final View parent = ((View) view.getParent());
        if (parent == null) throw new IllegalStateException("parent is null!");

        // Posting waits for the parent's message queue, so the hit rectangle is read after any
        // pending layout pass.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                view.setEnabled(true);
                view.getHitRect(r); // r是view可点击的范围,是相对于parent的
                // Grows the hit rectangle outward: (10, 10, 50, 50) expanded by 20 on every side
                // becomes (-10, -10, 70, 70).
                r.top -= top;
                r.left -= left;
                r.bottom += down;
                r.right += right;

                TouchDelegate delegate = new TouchDelegate(r, view);
                if (View.class.isInstance(parent)) {
                    // A parent holds a single TouchDelegate, so this replaces any delegate set
                    // earlier for another child.
                    parent.setTouchDelegate(delegate);
                }
            }
        });
    }

    /**
     * 取消扩展过的点击区域：给父view设置一个空范围的TouchDelegate
     *
     * @param view 需要取消扩展点击区域的view
     */
    public static void disableTouchArea(final View view) {
        if (view == null) throw new IllegalStateException("view can't be null!");

        final View parent = ((View) view.getParent());
        if (parent == null) throw new IllegalStateException("parent is null!");

        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect r = new Rect();
                // An empty rectangle never contains a touch, so the delegate passes nothing to the
                // view, and it replaces any earlier delegate on the parent.
                r.setEmpty();
                TouchDelegate delegate = new TouchDelegate(r, view);
                if (View.class.isInstance(parent)) {
                    parent.setTouchDelegate(delegate);
                }
            }
        });
    }

    /**
     * 扩展一个View的点击区域，四个方向扩展相同的值
     *
     * @param view   需要点击的view
     * @param xExpand 延申的增加值
     */
    public static void expandTouchArea(final View view, final int xExpand) {
        // Uses xExpand for left, top, right and bottom alike.
        expandTouchArea(view, xExpand, xExpand, xExpand, xExpand);
    }

}
