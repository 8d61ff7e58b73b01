package com.veltavio.zenraren.common.live4chat.helper.gift;

import android.animation.TimeInterpolator;

/**
 * Times the key frames of a gift animation: an animator of n values over totalMs reaches value i
 * at keyTimes[i] ms instead of at even steps, moving linearly between them.
 */
public class GiftInterpolator implements TimeInterpolator {
    private final float total;
    private final float[] keyTimes;

    public GiftInterpolator(float totalMs, float... keyTimes) {
        this.total = totalMs;
        this.keyTimes = keyTimes;
    }

    @Override
    public float getInterpolation(float input) {
        int segments = keyTimes.length - 1;
        if (segments <= 0 || total <= 0) {
            return input;
        }
        float time = input * total;
        if (time <= keyTimes[0]) {
            return 0f;
        }
        for (int i = 0; i < segments; i++) {
            float start = keyTimes[i];
            float end = keyTimes[i + 1];
            if (time <= end) {
                float local = end == start ? 1f : (time - start) / (end - start);
                return (i + local) / segments;
            }
        }
        return 1f;
    }
}
