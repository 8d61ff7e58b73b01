/*
 * Switches a room overlay between visible and gone, either at once or by a 300 ms alpha fade. The
 * fade methods check the view's current animation, so a fade-in can cut short a running fade-out
 * without that fade-out hiding the view again later.
 */
package com.veltavio.zenraren.common.live4chat.color;

import android.content.Context;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Shows and hides the overlays of a room: at once, or fading in and out.
 */
public final class LiveViewHelper {
    public static final long FADE_MS = 300L;

    private LiveViewHelper() {
    }

    public static void showView(Context context, View view) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideView(Context context, View view) {
        if (view != null) {
            view.clearAnimation();
            view.setVisibility(View.GONE);
        }
    }

    public static void showWithAnim(Context context, View view) {
        if (view == null) {
            return;
        }
        Animation running = view.getAnimation();
        // Already shown and not mid-animation means nothing to do; a view that is VISIBLE but
        // still fading out falls through and is faded back in.
        if (view.getVisibility() == View.VISIBLE && (running == null || running.hasEnded())) {
            return;
        }
        if (running != null) {
            // Detaching the listener stops a cut-short fade-out from setting the view GONE when it
            // ends.
            running.setAnimationListener(null);
            view.clearAnimation();
        }
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fade = new AlphaAnimation(0f, 1f);
        fade.setDuration(FADE_MS);
        view.startAnimation(fade);
    }

    public static void hideWithAnim(Context context, final View view) {
        // Only a visible view is faded out; GONE or INVISIBLE views are left as they are.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(FADE_MS);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view stays VISIBLE during the fade and becomes GONE only once it ends.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(fade);
    }
}
