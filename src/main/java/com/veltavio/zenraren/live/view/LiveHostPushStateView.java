/*
 * Shows the broadcaster's upload speed as a label ending in KB/s, with a text colour set by a
 * three-level StateLamp.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 直播推流主播端
 */

public class LiveHostPushStateView extends TextView {

    private StateLamp stateLamp;

    public LiveHostPushStateView(Context context) {
        this(context, null);
    }

    public LiveHostPushStateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveHostPushStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTextSize(12);
        setTextColor(0xffffffff);
        // Starts at SLOW with 0.0, so the label reads 0.0KB/s before the first update.
        showSpeed(StateLamp.SLOW, "0.0");

    }

    public void showSpeed(StateLamp state, String pushContent) {
        // The colour is reset only when the level changes, but the text is replaced on every call.
        // For example, GENERAL with "35.2" shows 35.2KB/s.
        if (state != this.stateLamp) {
            this.stateLamp = state;
            setTextColor(this.stateLamp.color);
        }
        setText(pushContent + "KB/s");
    }

    public enum StateLamp {
        SLOW(0xffffc000),
        GENERAL(0xffe4ff00),
        FAST(0xff00e05f);

        /**
         * ARGB text colour, read directly by showSpeed.
         */
        int color;

        StateLamp(int color) {
            this.color = color;
        }
    }
}
