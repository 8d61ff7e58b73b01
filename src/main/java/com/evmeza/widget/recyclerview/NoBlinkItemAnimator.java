package com.evmeza.widget.recyclerview;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The default item animations, except that a changed item is redrawn in place instead of cross-fading (no blink).
 */
public class NoBlinkItemAnimator extends DefaultItemAnimator {
    public NoBlinkItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
