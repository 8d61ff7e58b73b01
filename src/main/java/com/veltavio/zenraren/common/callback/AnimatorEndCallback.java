package com.veltavio.zenraren.common.callback;

import android.animation.AnimatorListenerAdapter;

/** An animation listener for screens that only answer the end (onAnimationEnd). */
public abstract class AnimatorEndCallback extends AnimatorListenerAdapter {
}
