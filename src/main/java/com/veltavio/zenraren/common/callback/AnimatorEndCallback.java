package com.veltavio.zenraren.common.callback;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** An animation listener that only hears the end. */
public abstract class AnimatorEndCallback extends AnimatorListenerAdapter {

    @Override
    public abstract void onAnimationEnd(Animator animation);
}
