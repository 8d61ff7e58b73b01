/*
 * Plays a centred guard effect: a frame and an inner image fade in and bob, while three cards fly
 * in from the screen edges, pause at points around the frame, and fly out, each flashing a star as
 * it leaves. initView, run from initContentView, sizes every child with the base class's screen
 * scale and computes each card's stop point from the frame's centred position. It then builds four
 * animator sets and keeps them in fields. startEffect launches those sets with staggered values,
 * and both the end and stop paths run resetEffect, which cancels the sets and hides every animated
 * view so the next start begins hidden.
 */
package com.veltavio.zenraren.live.helper.prop.effect;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.live.R;

/**
 * 守护特效
 */
public class LivePropGuardEffectView extends LivePropBaseEffectView {

    private FrameLayout    ttFrame;
    private ImageView      defenseImage;
    private ImageView      taoImage;
    private ImageView      flashLeftBottomImage;
    private ImageView      flashRightTopImage;
    private ImageView      flashRightBottomImage;
    private ImageView      cardLeftBottomImage;
    private ImageView      cardRightTopImage;
    private ImageView      cardRightBottomImage;

    /**
     * Star fades started from the card exit listeners; kept in fields so those anonymous listeners
     * can reach them.
     */
    private ObjectAnimator flashLeftBottomFade;
    private ObjectAnimator flashRightTopFade;
    private ObjectAnimator flashRightBottomFade;

    /**
     * Built once in initView, started in startEffect and cancelled in resetEffect.
     */
    private AnimatorSet    ttSet;
    private AnimatorSet    cardLeftSet;
    private AnimatorSet    cardRightTopSet;
    private AnimatorSet    cardRightBottomSet;

    public LivePropGuardEffectView(Context context) {
        // The 2000 passed to the base equals the 2000 ms fade of the centre frame.
        super(context, 2000);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.live_prop_guard_effect_layout);
        initView();
    }

    private void initView() {
        ttFrame = (FrameLayout) findViewById(R.id.live_prop_guard_tt_fl);
        defenseImage = (ImageView) findViewById(R.id.live_prop_guard_defense_iv);
        taoImage = (ImageView) findViewById(R.id.live_prop_guard_tao_iv);
        flashLeftBottomImage = (ImageView) findViewById(R.id.live_prop_guard_flash_lb_iv);
        flashRightTopImage = (ImageView) findViewById(R.id.live_prop_guard_flash_rt_iv);
        flashRightBottomImage = (ImageView) findViewById(R.id.live_prop_guard_flash_rb_iv);
        cardLeftBottomImage = (ImageView) findViewById(R.id.live_prop_guard_card_lb_iv);
        cardRightTopImage = (ImageView) findViewById(R.id.live_prop_guard_card_rt_iv);
        cardRightBottomImage = (ImageView) findViewById(R.id.live_prop_guard_card_rb_iv);

        // Sizes are fixed numbers multiplied by the horizontal scale, heights included, so each
        // image keeps its aspect ratio; at scale 0.5 the frame becomes 250 x 250.
        FrameLayout.LayoutParams ttFrameLp = (FrameLayout.LayoutParams) ttFrame.getLayoutParams();
        ttFrameLp.width = (int) (500 * getScreenScaleX());
        ttFrameLp.height = (int) (500 * getScreenScaleX());

        FrameLayout.LayoutParams defenseParams = (FrameLayout.LayoutParams) defenseImage.getLayoutParams();
        defenseParams.width = (int) (500 * getScreenScaleX());
        defenseParams.height = (int) (500 * getScreenScaleX());

        FrameLayout.LayoutParams taoParams = (FrameLayout.LayoutParams) taoImage.getLayoutParams();
        taoParams.width = (int) (190 * getScreenScaleX());
        taoParams.height = (int) (400 * getScreenScaleX());

        FrameLayout.LayoutParams flashLBLp = (FrameLayout.LayoutParams) flashLeftBottomImage.getLayoutParams();
        flashLBLp.width = (int) (75 * getScreenScaleX());
        flashLBLp.height = (int) (90 * getScreenScaleX());

        FrameLayout.LayoutParams flashRTLp = (FrameLayout.LayoutParams) flashRightTopImage.getLayoutParams();
        flashRTLp.width = (int) (60 * getScreenScaleX());
        flashRTLp.height = (int) (58 * getScreenScaleX());

        FrameLayout.LayoutParams flashRBLp = (FrameLayout.LayoutParams) flashRightBottomImage.getLayoutParams();
        flashRBLp.width = (int) (60 * getScreenScaleX());
        flashRBLp.height = (int) (58 * getScreenScaleX());

        FrameLayout.LayoutParams cardLBLp = (FrameLayout.LayoutParams) cardLeftBottomImage.getLayoutParams();
        cardLBLp.width = (int) (100 * getScreenScaleX());
        cardLBLp.height = (int) (82 * getScreenScaleX());

        FrameLayout.LayoutParams cardRTLp = (FrameLayout.LayoutParams) cardRightTopImage.getLayoutParams();
        cardRTLp.width = (int) (100 * getScreenScaleX());
        cardRTLp.height = (int) (74 * getScreenScaleX());

        FrameLayout.LayoutParams cardRBLp = (FrameLayout.LayoutParams) cardRightBottomImage.getLayoutParams();
        cardRBLp.width = (int) (100 * getScreenScaleX());
        cardRBLp.height = (int) (74 * getScreenScaleX());

        // Centres the frame: with a 750 x 1334 screen and scale 1, ttFrameX = (750 - 500) / 2 =
        // 125 and ttFrameY = (1334 - 500) / 2 = 417.
        float ttFrameX = (getScreenWidth() - ttFrameLp.width) / 2f;
        float ttFrameY = (getScreenHeight() - ttFrameLp.height) / 2f;

        // Card stop points are offsets from the frame's edges minus the star image sizes; in the
        // same example the left card stops at Y 417 + 500 - 90 - 100 = 727, the upper right at X
        // 125 + 500 - 60 - 30 = 535 and Y 517, and the lower right at X 445 and Y 417 + 500 - 58 -
        // 10 = 849.
        float cardLeftBottomEndY = ttFrameY + ttFrameLp.height - (flashLBLp.height) - 100 * getScreenScaleY();
        float cardRightTopEndX = ttFrameX + ttFrameLp.width - flashRTLp.width - 30 * getScreenScaleX();
        float cardRightTopEndY = ttFrameY + 100 * getScreenScaleX();
        float cardRightBottomEndX = ttFrameX + ttFrameLp.width - flashRTLp.width - 120 * getScreenScaleX();
        float cardRightBottomEndY = ttFrameY + ttFrameLp.height - flashRBLp.height - 10 * getScreenScaleY();

        Loger.i("LivePropGuardEffectView", "initView: " + ttFrameX + " " + cardLeftBottomEndY);
        Loger.i("LivePropGuardEffectView", "initView: " + cardRightTopEndX + " " + cardRightTopEndY);
        Loger.i("LivePropGuardEffectView", "initView: " + cardRightBottomEndX + " " + cardRightBottomEndY);

        //淡入淡出
        ObjectAnimator ttFrameFadeAnimator = ObjectAnimator.ofFloat(ttFrame, View.ALPHA, 0, 1, 1, 0).setDuration(2000);
        // Keyframes 0, 1, 1, 0 make the frame appear, hold full opacity, then vanish within one
        // 2000 ms pass, which does not repeat.
        ttFrameFadeAnimator.setInterpolator(new GiftInterpolator(2000, 0, 400, 1800, 2000));
        //中间的tt抖动
        ObjectAnimator ttAnimator = ObjectAnimator.ofFloat(ttFrame, View.TRANSLATION_Y, 0, -20 * getScreenScaleY(), 0).setDuration(1600);
        ttAnimator.setInterpolator(new GiftInterpolator(1600, 0, 600, 1600));
        // Repeating without end means ttSet never finishes by itself, so resetEffect has to cancel
        // it; REVERSE plays the same 0 to -20 to 0 path backwards, so the bob has no jump at each
        // turn.
        ttAnimator.setRepeatCount(ValueAnimator.INFINITE);
        ttAnimator.setRepeatMode(ValueAnimator.REVERSE);
        //tao抖
        ObjectAnimator taoAnimator = ObjectAnimator.ofFloat(taoImage, View.TRANSLATION_Y, 0, -20 * getScreenScaleY(), 0).setDuration(1600);
        // Same bob as the frame, but the interpolator is built with different arguments, so the
        // inner image moves out of step with the frame.
        taoAnimator.setInterpolator(new GiftInterpolator(1600, 0, 800, 1600));
        taoAnimator.setRepeatCount(ValueAnimator.INFINITE);
        taoAnimator.setRepeatMode(ValueAnimator.REVERSE);

        ttSet = new AnimatorSet();
        ttSet.playTogether(ttFrameFadeAnimator, ttAnimator, taoAnimator);

        //闪闪星动画
        flashLeftBottomFade = ObjectAnimator.ofFloat(flashLeftBottomImage, View.ALPHA, 1, 0).setDuration(50);
        flashRightTopFade = ObjectAnimator.ofFloat(flashRightTopImage, View.ALPHA, 1, 0).setDuration(50);
        flashRightBottomFade = ObjectAnimator.ofFloat(flashRightBottomImage, View.ALPHA, 1, 0).setDuration(50);

        //卡片横向的匀速动画
        LinearInterpolator interpolator = new LinearInterpolator();

        //左下卡片，平移进入
        ObjectAnimator cardLeftBottomAnimatorX = ObjectAnimator.ofFloat(cardLeftBottomImage, View.X, -100 * getScreenScaleX(), ttFrameX - 30).setDuration(200);
        cardLeftBottomAnimatorX.setInterpolator(interpolator);
        ObjectAnimator cardLeftBottomAnimatorY = ObjectAnimator.ofFloat(cardLeftBottomImage, View.Y, 1200 * getScreenScaleY(), cardLeftBottomEndY).setDuration(200);
        cardLeftBottomAnimatorY.setInterpolator(interpolator);
        AnimatorSet cardLeftBottomSetIn = new AnimatorSet();
        cardLeftBottomSetIn.playTogether(cardLeftBottomAnimatorX, cardLeftBottomAnimatorY);

        //从切换点，继续平移飞出屏幕
        ObjectAnimator cardLeftBottomAnimatorX2 = ObjectAnimator.ofFloat(cardLeftBottomImage, View.X, ttFrameX - 30, -100 * getScreenScaleX()).setDuration(100);
        cardLeftBottomAnimatorX2.setInterpolator(interpolator);
        ObjectAnimator cardLeftBottomAnimatorY2 = ObjectAnimator.ofFloat(cardLeftBottomImage, View.Y, cardLeftBottomEndY, 600 * getScreenScaleY()).setDuration(100);
        cardLeftBottomAnimatorY2.setInterpolator(interpolator);
        AnimatorSet cardLeftBottomSetOut = new AnimatorSet();
        cardLeftBottomSetOut.playTogether(cardLeftBottomAnimatorX2, cardLeftBottomAnimatorY2);
        // The star appears at the moment the card turns back, marking the switch point; it stays
        // VISIBLE until resetEffect hides it.
        cardLeftBottomSetOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flashLeftBottomImage.setVisibility(View.VISIBLE);
                flashLeftBottomFade.start();
            }
        });

        cardLeftSet = new AnimatorSet();
        // Entry then exit, so each card's set lasts 200 + 100 = 300 ms.
        cardLeftSet.playSequentially(cardLeftBottomSetIn, cardLeftBottomSetOut);

        //右上卡片
        ObjectAnimator cardRightTopAnimatorX = ObjectAnimator.ofFloat(cardRightTopImage, View.X, 750 * getScreenScaleX(), cardRightTopEndX + 15).setDuration(200);
        cardRightTopAnimatorX.setInterpolator(interpolator);
        // The stop Y is raised by the card's own height: 517 - 74 + 10 = 453 in the example, with
        // X at 535 + 15 = 550; both small offsets are unscaled.
        ObjectAnimator cardRightTopAnimatorY = ObjectAnimator.ofFloat(cardRightTopImage, View.Y, 300 * getScreenScaleY(), cardRightTopEndY - cardRTLp.height + 10).setDuration(200);
        cardRightTopAnimatorY.setInterpolator(interpolator);
        AnimatorSet cardRightTopSetIn = new AnimatorSet();
        cardRightTopSetIn.playTogether(cardRightTopAnimatorX, cardRightTopAnimatorY);

        //从切换点，继续平移飞出屏幕
        ObjectAnimator cardRightTopAnimatorX2 = ObjectAnimator.ofFloat(cardRightTopImage, View.X, cardRightTopEndX + 15, 750 * getScreenScaleX()).setDuration(100);
        cardRightTopAnimatorX2.setInterpolator(interpolator);
        ObjectAnimator cardRightTopAnimatorY2 = ObjectAnimator.ofFloat(cardRightTopImage, View.Y, cardRightTopEndY - cardRTLp.height + 10, 500 * getScreenScaleY()).setDuration(100);
        cardRightTopAnimatorY2.setInterpolator(interpolator);
        AnimatorSet cardRightTopSetOut = new AnimatorSet();
        cardRightTopSetOut.playTogether(cardRightTopAnimatorX2, cardRightTopAnimatorY2);
        cardRightTopSetOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flashRightTopImage.setVisibility(View.VISIBLE);
                flashRightTopFade.start();
            }
        });

        cardRightTopSet = new AnimatorSet();
        cardRightTopSet.playSequentially(cardRightTopSetIn, cardRightTopSetOut);

        //右下卡片
        ObjectAnimator cardRightBottomAnimatorX = ObjectAnimator.ofFloat(cardRightBottomImage, View.X, 750 * getScreenScaleX(), cardRightBottomEndX).setDuration(200);
        cardRightBottomAnimatorX.setInterpolator(interpolator);
        ObjectAnimator cardRightBottomAnimatorY = ObjectAnimator.ofFloat(cardRightBottomImage, View.Y, 1200 * getScreenScaleY(), cardRightBottomEndY).setDuration(200);
        cardRightBottomAnimatorY.setInterpolator(interpolator);
        AnimatorSet cardRightBottomSetIn = new AnimatorSet();
        cardRightBottomSetIn.playTogether(cardRightBottomAnimatorX, cardRightBottomAnimatorY);

        //从切换点，继续平移飞出屏幕
        ObjectAnimator cardRightBottomAnimatorX2 = ObjectAnimator.ofFloat(cardRightBottomImage, View.X, cardRightBottomEndX, 0).setDuration(100);
        cardRightBottomAnimatorX2.setInterpolator(interpolator);
        ObjectAnimator cardRightBottomAnimatorY2 = ObjectAnimator.ofFloat(cardRightBottomImage, View.Y, cardRightBottomEndY, 1334 * getScreenScaleY()).setDuration(100);
        cardRightBottomAnimatorY2.setInterpolator(interpolator);
        AnimatorSet cardRightBottomSetOut = new AnimatorSet();
        cardRightBottomSetOut.playTogether(cardRightBottomAnimatorX2, cardRightBottomAnimatorY2);
        cardRightBottomSetOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flashRightBottomImage.setVisibility(View.VISIBLE);
                flashRightBottomFade.start();
            }
        });

        cardRightBottomSet = new AnimatorSet();
        cardRightBottomSet.playSequentially(cardRightBottomSetIn, cardRightBottomSetOut);
    }

    /**
     * Starts the four sets through the base helper with the values 0, 600, 800 and 900, so the
     * cards follow one another while the frame is already showing; each Runnable turns its view
     * VISIBLE because resetEffect leaves all of them INVISIBLE.
     */
    @Override
    protected void startEffect() {
        //播放中间的动画
        startAnimatorWithAction(ttSet, 0, new Runnable() {
            @Override
            public void run() {
                ttFrame.setVisibility(VISIBLE);
            }
        });
        //1，播放左下卡片
        startAnimatorWithAction(cardLeftSet, 600, new Runnable() {
            @Override
            public void run() {
                cardLeftBottomImage.setVisibility(VISIBLE);
            }
        });
        //2，播放右上卡片
        startAnimatorWithAction(cardRightTopSet, 800, new Runnable() {
            @Override
            public void run() {
                cardRightTopImage.setVisibility(VISIBLE);
            }
        });
        //3，播放右下卡片
        startAnimatorWithAction(cardRightBottomSet, 900, new Runnable() {
            @Override
            public void run() {
                cardRightBottomImage.setVisibility(VISIBLE);
            }
        });
    }

    @Override
    protected void onEffectEnd() {
        // End and stop share one cleanup, so the view ends up in the same hidden state either way.
        resetEffect();
    }

    @Override
    protected void onEffectStop() {
        resetEffect();
    }

    /**
     * Cancels before hiding, so no running animator changes a view after it is hidden; the star
     * images are hidden here because their listeners only ever show them.
     */
    private void resetEffect() {
        //清理动画
        cancelAnimator(ttSet);
        cancelAnimator(cardLeftSet);
        cancelAnimator(cardRightTopSet);
        cancelAnimator(cardRightBottomSet);
        ttFrame.setVisibility(INVISIBLE);
        cardLeftBottomImage.setVisibility(INVISIBLE);
        cardRightBottomImage.setVisibility(INVISIBLE);
        cardRightTopImage.setVisibility(INVISIBLE);
        flashLeftBottomImage.setVisibility(INVISIBLE);
        flashRightTopImage.setVisibility(INVISIBLE);
        flashRightBottomImage.setVisibility(INVISIBLE);
    }
}
