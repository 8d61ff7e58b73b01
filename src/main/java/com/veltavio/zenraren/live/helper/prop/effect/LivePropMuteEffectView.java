/*
 * Plays a two-stage mute animation: a yellow image fades and springs in, a blue image follows with
 * the same motion, and then the whole view fades out. initViews builds all three animators once,
 * after the layout is inflated. playEffect hands them to the base class's scheduling helpers.
 * stopEffect and resetViews cancel them through cancelAnimations, and resetViews also returns both
 * images and the view's alpha to their pre-play state.
 */
package com.veltavio.zenraren.live.helper.prop.effect;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltavio.zenraren.common.live4chat.helper.gift.GiftInterpolator;
import com.veltavio.zenraren.live.R;

public class LivePropMuteEffectView extends LivePropBaseEffectView {
    private Handler handler;
    private LinearInterpolator linearInterpolator;

    private ImageView yellowImage;
    private AnimatorSet yellowAnimatorSet;

    private ImageView blueImage;
    private AnimatorSet blueAnimatorSet;

    private ObjectAnimator fadeOutAnimator;

    public LivePropMuteEffectView(Context context) {
        super(context, 1700L);
    }

    public LivePropMuteEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    protected void initContent() {
        // The layout must be inflated before initViews, which looks up both images in it and
        // builds every animator that playEffect and cancelAnimations later use.
        setContentView(R.layout.live_prop_mute_effect_layout);
        initViews();
    }

    private void initViews() {
        yellowImage = (ImageView) findViewById(R.id.live_prop_mute_yellow_iv);
        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) yellowImage.getLayoutParams();
        // Both images are made square, with a side of 550 times the horizontal screen factor; for
        // example, a factor of 0.5 gives 275 by 275 pixels.
        lp1.width = (int) (550 * getScreenScaleX());
        lp1.height = (int) (550 * getScreenScaleX());

        blueImage = (ImageView) findViewById(R.id.live_prop_mute_blue_iv);
        FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) blueImage.getLayoutParams();
        lp2.width = (int) (550 * getScreenScaleX());
        lp2.height = (int) (550 * getScreenScaleX());

        linearInterpolator = new LinearInterpolator();

        // Yellow entrance: alpha rises linearly from 0 to 1 over 400 ms, while both scales pass
        // through 1.5, 0.8 and 1 over 500 ms, so the image dips below its final size before
        // settling.
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(yellowImage , ALPHA , 0f , 1f).setDuration(400);
        alphaAnim.setInterpolator(linearInterpolator);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(yellowImage , SCALE_X , 1.5f , 0.8f , 1f).setDuration(500);
        scaleXAnim.setInterpolator(new GiftInterpolator(500L , 0f , 400f , 500f));

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(yellowImage , SCALE_Y , 1.5f , 0.8f , 1f).setDuration(500);
        scaleYAnim.setInterpolator(new GiftInterpolator(500L , 0f , 400f , 500f));

        yellowAnimatorSet = new AnimatorSet();
        yellowAnimatorSet.playTogether(alphaAnim , scaleXAnim , scaleYAnim);

        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(blueImage , ALPHA , 0f , 1f).setDuration(400);
        alphaAnim2.setInterpolator(linearInterpolator);

        ObjectAnimator scaleXAnim2 = ObjectAnimator.ofFloat(blueImage , SCALE_X , 1.5f , 0.8f , 1f).setDuration(500);
        scaleXAnim2.setInterpolator(new GiftInterpolator(500L , 0f , 400f , 500f));

        ObjectAnimator scaleYAnim2 = ObjectAnimator.ofFloat(blueImage , SCALE_Y , 1.5f , 0.8f , 1f).setDuration(500);
        scaleYAnim2.setInterpolator(new GiftInterpolator(500L , 0f , 400f , 500f));

        blueAnimatorSet = new AnimatorSet();
        blueAnimatorSet.playTogether(alphaAnim2 , scaleXAnim2 , scaleYAnim2);

        // Targets this whole view, not just the images. The view is left at alpha 0 when the fade
        // ends, which is why resetViews sets it back to 1.
        fadeOutAnimator = ObjectAnimator.ofFloat(this , ALPHA , 1f , 0f).setDuration(200);
    }

    @Override
    protected void playEffect() {
        // Each runnable sets its image to the 1.5 scale that the scale animators start from and
        // makes it visible, so the image matches the first keyframe.
        playAnimator(yellowAnimatorSet , 0 , new Runnable() {
            @Override
            public void run() {
                yellowImage.setScaleX(1.5f);
                yellowImage.setScaleY(1.5f);
                yellowImage.setVisibility(VISIBLE);
            }
        });

        // Blue receives 400 where yellow receives 0, which equals the length of the yellow
        // fade-in.
        playAnimator(blueAnimatorSet , 400 , new Runnable() {
            @Override
            public void run() {
                blueImage.setScaleX(1.5f);
                blueImage.setScaleY(1.5f);
                blueImage.setVisibility(VISIBLE);
            }
        });
        
        // Subtracting 200 makes the 200 ms fade finish at getMaxDuration() plus 1000; for example,
        // a maximum of 1700 starts the fade at 2500 and ends it at 2700.
        long fadeOutTime = getMaxDuration() + 1000 - 200;
        // A non-positive result, which requires getMaxDuration() at or below -800, becomes 100.
        fadeOutTime = fadeOutTime <= 0 ? 100 : fadeOutTime;
        playAnimatorDelayed(fadeOutAnimator , fadeOutTime);
    }
    
    @Override
    protected void resetViews() {
        yellowImage.setVisibility(INVISIBLE);
        yellowImage.setScaleX(1.5f);
        yellowImage.setScaleY(1.5f);
        blueImage.setVisibility(INVISIBLE);
        blueImage.setScaleX(1.5f);
        blueImage.setScaleY(1.5f);
        setAlpha(1f);
        cancelAnimations();
    }

    @Override
    protected void stopEffect() {
        // Only cancels the animators. Visibility, scale and alpha stay where the animation left
        // them until resetViews runs.
        cancelAnimations();
    }

    private void cancelAnimations() {
        cancelAnimator(yellowAnimatorSet);
        cancelAnimator(blueAnimatorSet);

        cancelAnimator(fadeOutAnimator);
    }
}
