/*
 * Static helpers that build an animation for a given View and start it at once; the fades also
 * return the running Animator. The fades and pulse drive View properties by name through
 * ObjectAnimator. The slides and collapses push each value from a ValueAnimator update listener
 * into translation or layout height. burstOut uses the older view Animation API, which only
 * changes how the view is drawn. Calls share no state, and Animator.start needs a thread with a
 * Looper, normally the UI thread.
 */
package cn.evterix.lib.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 动画帮助类
 *
 */
public class AnimUtils {

    /**
     * 淡入
     *
     * @param target 目标view
     */
    public static Animator fadeIn(View target) {
        // Uses a 200 ms duration and no listener; the returned animator is already running, so
        // callers can only cancel or end it.
        return fadeIn(target, 200, null);
    }

    /**
     * 淡入
     *
     * @param target   目标view
     * @param duration 动画时长
     * @param listener 动画监听
     */
    public static Animator fadeIn(View target, long duration, Animator.AnimatorListener listener) {
        // Starting from 0 means a view that is already visible first jumps to fully transparent
        // before fading back in.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0.0f, 1.0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * 淡出
     *
     * @param target 目标view
     */
    public static Animator fadeOut(View target) {
        return fadeOut(target, 200, null);
    }

    /**
     * 淡出
     *
     * @param target   目标view
     * @param duration 动画时长
     * @param listener 动画监听
     */
    public static Animator fadeOut(View target, long duration, Animator.AnimatorListener listener) {
        // Ends at alpha 0 without changing visibility, so the view still takes layout space and
        // can still receive touches.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
        return animator;
    }

    /**
     * x轴平移
     *
     * @param target 目标view
     * @param start  起始值
     * @param end    末尾值
     */
    public static void slideX(final View target, float start, float end) {
        // A duration of 0 leaves the ValueAnimator at its default duration of 300 ms.
        slideX(target, 0, start, end);
    }

    /**
     * x轴平移
     *
     * @param target 目标view
     * @param start  起始值
     * @param end    末尾值
     */
    public static void slideX(final View target, long duration, float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                // start and end are pixel offsets from the view's layout position, applied on
                // every frame.
                float value = (float) animation.getAnimatedValue();
                target.setTranslationX(value);
            }
        });
        // Only positive values override the default; 0 or a negative value keeps it, and
        // setDuration would reject a negative value with an exception.
        if (duration > 0) {
            animator.setDuration(duration);
        }
        animator.start();
    }

    /**
     * y轴平移
     *
     * @param target 目标view
     * @param start  起始值
     * @param end    末尾值
     */
    public static void slideY(final View target, float start, float end) {
        slideY(target, 0, start, end);
    }

    /**
     * y轴平移
     *
     * @param target 目标view
     * @param start  起始值
     * @param end    末尾值
     */
    public static void slideY(final View target, long duration, float start, float end) {
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                target.setTranslationY(value);
            }
        });
        if (duration > 0) {
            animator.setDuration(duration);
        }
        animator.start();
    }


    /**
     * 弹出动画
     *
     * @param view 目标view
     */
    public static synchronized void burstOut(Context context, View view) {
        // Passing true shares the set's accelerate interpolator with both children, and the 500 ms
        // set on the set also applies to them, so the scale and the fade run in step.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setDuration(500);
        // Scales from 1 to 2.5 around the view's center, given as 0.5 of its own size; a 100 px
        // wide view is drawn 250 px wide at the end.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.5f, 1.0f, 2.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(scaleAnimation);
        animationSet.addAnimation(alphaAnimation);
        // fillAfter is not set, so after the 500 ms the view is drawn at normal size and opacity
        // again; its layout and hit area never change.
        view.startAnimation(animationSet);
    }

    /**
     * 隐藏
     *
     * @param collapseView 需要隐藏的view
     * @param h            动画起始值
     */
    public static void collapseAndHide(final View collapseView, int h, int time) {

        // h should be the view's current height in pixels; the height runs from h down to 0 over
        // time milliseconds, or over the 300 ms default when time is 0 or less.
        ValueAnimator animator = ValueAnimator.ofInt(h, 0);
        if (time > 0) {
            animator.setDuration(time);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                // Writes into the existing LayoutParams, so the view must already have them;
                // requestLayout makes each new height take effect on the next layout pass.
                collapseView.getLayoutParams().height = i;
                collapseView.requestLayout();
            }
        });
        animator.addListener(new AnimatorEndAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The height is left at 0 after hiding, so showing the view again needs its height
                // restored first.
                collapseView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 隐藏
     *
     * @param collapseView 需要隐藏的view
     * @param h            动画起始值
     */
    public static void collapseAndHideAlt(final View collapseView, int h, int time) {

        // Runs the same steps as collapseAndHide: height from h to 0, then GONE when the animation
        // ends.
        ValueAnimator animator = ValueAnimator.ofInt(h, 0);
        if (time > 0) {
            animator.setDuration(time);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                int i = (Integer) animation.getAnimatedValue();
                collapseView.getLayoutParams().height = i;
                collapseView.requestLayout();
            }
        });
        animator.addListener(new AnimatorEndAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                collapseView.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    /**
     * 缩放脉冲效果
     *
     * @param view   目标view
     * @param amount 缩放比例
     */
    public static void pulse(final View view, float amount) {
        AnimatorSet set = new AnimatorSet();
        // Each axis goes 1, amount, 1, so the view ends at its normal size; with amount 1.2 it is
        // 20% larger halfway through the 500 ms.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, amount, 1f), ObjectAnimator.ofFloat(view, "scaleY", 1f, amount, 1f));
        set.setDuration(500).start();
    }

}
