/*
 * Plays an interfere effect: a feather falls from above while swinging from its top edge, and four
 * corner images slide toward the centre and then wobble without end. initView, reached through
 * initContentView, sizes the images, fixes their resting rotations and pivots, and builds one
 * animator set per image through createFlyAnimator, plus the feather set. startEffect attaches a
 * listener that restarts the swing each time it ends, then launches the sets with staggered
 * values. cancelAnimators detaches that listener before cancelling, so the cancel does not restart
 * the swing.
 */
package com.veltavio.zenraren.live.helper.prop.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltavio.zenraren.live.R;

/**
 * 干扰特效
 */
public class LivePropInterfereEffectView extends LivePropBaseEffectView {

    private ImageView leftTopImage;
    private ImageView rightTopImage;
    private ImageView leftBottomImage;
    private ImageView rightBottomImage;
    private ImageView feather;

    /**
     * Shared by every wobble animator built in createFlyAnimator, so it must be created before the
     * first call to that method.
     */
    private LinearInterpolator linearInterpolator;

    /**
     * Restarts featherSwingSet whenever it ends; attached in startEffect and removed in
     * cancelAnimators.
     */
    private AnimatorListenerAdapter swingLoopListener;
    private AnimatorSet featherSwingSet;

    private AnimatorSet rightBottomSet;
    private AnimatorSet rightTopSet;
    private AnimatorSet leftTopSet;
    private AnimatorSet leftBottomSet;
    private AnimatorSet featherSet;

    private Handler handler;

    public LivePropInterfereEffectView(Context context) {
        // Passes 10000 to the base, far longer than any single animation here; the endless swing
        // and wobbles keep the views moving during that time.
        super(context, 10000);
    }

    public LivePropInterfereEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.live_prop_interfere_effect_layout);
        initView();
    }

    private void initView() {
        feather = (ImageView) findViewById(R.id.live_prop_interfere_feather_iv);
        FrameLayout.LayoutParams lpFeather = (FrameLayout.LayoutParams) feather.getLayoutParams();
        // Heights also use the horizontal scale so aspect ratios hold: at scale 0.5 the feather is
        // 100 x 350.
        lpFeather.width = (int) (200 * getScreenScaleX());
        lpFeather.height = (int) (700 * getScreenScaleX());

        leftTopImage = (ImageView) findViewById(R.id.live_prop_interfere_left_top_iv);
        FrameLayout.LayoutParams lpLeftTop = (FrameLayout.LayoutParams) leftTopImage.getLayoutParams();
        lpLeftTop.width = (int) (600 * getScreenScaleX());
        lpLeftTop.height = (int) (300 * getScreenScaleX());

        rightTopImage = (ImageView) findViewById(R.id.live_prop_interfere_right_top_iv);
        // Resting tilts are set before createFlyAnimator runs, because that method reads
        // getRotation() to centre each wobble on them.
        rightTopImage.setRotation(-15);
        FrameLayout.LayoutParams lpRightTop = (FrameLayout.LayoutParams) rightTopImage.getLayoutParams();
        lpRightTop.width = (int) (600 * getScreenScaleX());
        lpRightTop.height = (int) (300 * getScreenScaleX());

        leftBottomImage = (ImageView) findViewById(R.id.live_prop_interfere_left_bottom_iv);
        leftBottomImage.setRotation(-30);
        FrameLayout.LayoutParams lpLeftBottom = (FrameLayout.LayoutParams) leftBottomImage.getLayoutParams();
        lpLeftBottom.width = (int) (600 * getScreenScaleX());
        lpLeftBottom.height = (int) (300 * getScreenScaleX());

        rightBottomImage = (ImageView) findViewById(R.id.live_prop_interfere_right_bottom_iv);
        rightBottomImage.setRotation(30);
        FrameLayout.LayoutParams lpRightBottom = (FrameLayout.LayoutParams) rightBottomImage.getLayoutParams();
        lpRightBottom.width = (int) (600 * getScreenScaleX());
        lpRightBottom.height = (int) (300 * getScreenScaleX());

        linearInterpolator = new LinearInterpolator();

        //降落的同时摇摆
        feather.setPivotX(lpFeather.width / 2);
        // With the pivot at the top centre, rotation swings the feather like a pendulum hung from
        // its top.
        feather.setPivotY(0);

        // The fall lasts 400 ms, while one swing lasts 400 + 800 + 400 = 1600 ms, going 0 to 15,
        // across to -15 and back to 0, so each swing ends upright and the next starts from 0
        // without a jump.
        ObjectAnimator featherAnimatorY = ObjectAnimator.ofFloat(feather, View.Y, -700 * getScreenScaleY(), 0).setDuration(400);
        ObjectAnimator featherAnimatorR1 = ObjectAnimator.ofFloat(feather, View.ROTATION, 0, 15).setDuration(400);
        featherAnimatorR1.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator featherAnimatorR2 = ObjectAnimator.ofFloat(feather, View.ROTATION, 15, -15).setDuration(800);
        featherAnimatorR2.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator featherAnimatorR3 = ObjectAnimator.ofFloat(feather, View.ROTATION, -15, 0).setDuration(400);
        featherAnimatorR3.setInterpolator(new AccelerateInterpolator());
        featherSwingSet = new AnimatorSet();
        featherSwingSet.playSequentially(featherAnimatorR1, featherAnimatorR2, featherAnimatorR3);

        // Cancelling an AnimatorSet also calls onAnimationEnd, so this listener has to be removed
        // before any cancel, or the swing would start again at once.
        swingLoopListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (null != featherSwingSet) {
                    featherSwingSet.start();
                }
            }
        };

        featherSet = new AnimatorSet();
        // featherSwingSet is a child here and is also restarted later by the loop listener, so
        // after the fall the swing keeps repeating on its own.
        featherSet.playTogether(featherAnimatorY, featherSwingSet);
        featherSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                feather.setVisibility(VISIBLE);
            }
        });

        //角落的四个东西向中心位移 + 旋转
        leftTopImage.setPivotX(0);
        // Left images pivot on the middle of their left edge and right images on the middle of
        // their right edge, so the wobble turns each one around the side it enters from.
        leftTopImage.setPivotY(lpLeftTop.height / 2);
        // A starting X of -600 scaled equals the image width, so the image begins fully off screen
        // and ends at X -160 with 440 scaled pixels showing.
        leftTopSet = createFlyAnimator(leftTopImage,
                new float[]{-600 * getScreenScaleX(), 350 * getScreenScaleY()},
                new float[]{-160 * getScreenScaleX(), 350 * getScreenScaleY()}, 900);
        leftTopSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftTopImage.setVisibility(VISIBLE);
            }
        });

        leftBottomImage.setPivotX(0 * getScreenScaleX());
        leftBottomImage.setPivotY(lpLeftBottom.height / 2);
        leftBottomSet = createFlyAnimator(leftBottomImage,
                new float[]{-600 * getScreenScaleX(), 1000 * getScreenScaleY()},
                new float[]{-160 * getScreenScaleX(), 750 * getScreenScaleY()}, 900);
        leftBottomSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                leftBottomImage.setVisibility(VISIBLE);
            }
        });

        rightBottomImage.setPivotX(lpRightBottom.width);
        rightBottomImage.setPivotY(lpRightBottom.height / 2);
        rightBottomSet = createFlyAnimator(rightBottomImage,
                new float[]{680 * getScreenScaleX(), 830 * getScreenScaleY()},
                new float[]{280 * getScreenScaleX(), 750 * getScreenScaleY()}, 900);
        rightBottomSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rightBottomImage.setVisibility(VISIBLE);
            }
        });


        rightTopImage.setPivotX(lpRightTop.width);
        rightTopImage.setPivotY(lpRightTop.height / 2);
        // Its last value is 600 rather than 900, so this image arrives sooner and its wobble
        // starts earlier.
        rightTopSet = createFlyAnimator(rightTopImage,
                new float[]{710 * getScreenScaleX(), 110 * getScreenScaleY()},
                new float[]{320 * getScreenScaleX(), 230 * getScreenScaleY()}, 600);
        rightTopSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rightTopImage.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Builds one flying set in which X and Y go from fromPoint to toPoint over the given number of
     * ms, read as {x, y}. The wobble waits the same number of ms, so it begins as the image
     * arrives. Returns null when either array is null.
     */
    private AnimatorSet createFlyAnimator(View targetView, float[] fromPoint, float[] toPoint, int delay) {
        if (null == fromPoint || null == toPoint) {
            return null;
        }

        ObjectAnimator flyAnimatorX = ObjectAnimator.ofFloat(targetView, View.X, fromPoint[0], toPoint[0]).setDuration
                (delay);
        ObjectAnimator flyAnimatorY = ObjectAnimator.ofFloat(targetView, View.Y, fromPoint[1], toPoint[1]).setDuration
                (delay);
        //轻微的重复摇摆
        ObjectAnimator flyAnimatorRotate = ObjectAnimator.ofFloat(targetView, View.ROTATION,
                targetView.getRotation(),
                targetView.getRotation() + 10,
                targetView.getRotation(),
                targetView.getRotation() - 10,
                targetView.getRotation()).setDuration
                (800);
        // Wobble keyframes are taken from getRotation() at build time, e.g. -30, -20, -30, -40,
        // -30 for the lower left image, and repeat every 800 ms without end, so the set never
        // finishes unless cancelled.
        flyAnimatorRotate.setRepeatCount(ValueAnimator.INFINITE);
        flyAnimatorRotate.setRepeatMode(ValueAnimator.RESTART);
        flyAnimatorRotate.setStartDelay(delay);
        flyAnimatorRotate.setInterpolator(linearInterpolator);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(flyAnimatorX, flyAnimatorY, flyAnimatorRotate);
        return set;
    }

    @Override
    protected void startEffect() {
        // Attached here rather than in initView because cancelAnimators strips every listener from
        // featherSwingSet on each end or stop.
        featherSwingSet.addListener(swingLoopListener); //给摇摆添加循环
        startAnimator(featherSet, 0);
        // Values 300 to 600 stagger the corner images after the feather, which starts at 0.
        startAnimator(leftBottomSet, 300);
        startAnimator(rightBottomSet, 400);
        startAnimator(leftTopSet, 530);
        startAnimator(rightTopSet, 600);
    }

    @Override
    protected void onEffectEnd() {
        // Hides the images before cancelling, leaving the view blank for the next run.
        leftBottomImage.setVisibility(INVISIBLE);
        leftTopImage.setVisibility(INVISIBLE);
        rightBottomImage.setVisibility(INVISIBLE);
        rightTopImage.setVisibility(INVISIBLE);
        feather.setVisibility(INVISIBLE);
        cancelAnimators();
    }

    @Override
    protected void onEffectStop() {
        // Only cancels; visibility is left as it was.
        cancelAnimators();
    }

    private void cancelAnimators() {
        // removeAllListeners must come first, because the cancel would otherwise fire
        // swingLoopListener and restart the swing; the isStarted check skips cancelling a set that
        // is not running.
        if (null != featherSwingSet) {
            featherSwingSet.removeAllListeners();
            if (featherSwingSet.isStarted()) {
                featherSwingSet.cancel();
            }
        }
        cancelAnimator(featherSet);
        cancelAnimator(leftTopSet);
        cancelAnimator(leftBottomSet);
        cancelAnimator(rightTopSet);
        cancelAnimator(rightBottomSet);
    }
}
