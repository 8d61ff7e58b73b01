package cn.evterix.lib.utils;

import android.animation.AnimatorListenerAdapter;

/**
 * An animator listener for callers that only act when the animation ends.
 */
public abstract class AnimatorEndAdapter extends AnimatorListenerAdapter {
}
