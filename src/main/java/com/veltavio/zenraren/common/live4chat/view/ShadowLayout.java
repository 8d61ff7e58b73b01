/*
 * Draws a pill-shaped glow behind its children: a rounded rectangle whose radius is half the
 * height. An endless animator swings the glow's alpha between 60 and 160, taking 800 ms each way.
 * showShadow makes the glow visible and starts the pulse, creating the animator only the first
 * time. setNoShadow stops the pulse at alpha 60 and may hide the glow. release drops the animator,
 * so a later showShadow builds a new one.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame of a highlighted message: a soft glow around its content that pulses while shown.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator pulse;
    /**
     * Starts true, so nothing glows until showShadow is called.
     */
    private boolean noShadow = true;
    private int glowAlpha;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        paint.setColor(0xFFFFD54F);
    }

    /** Shows the glow and lets it pulse. */
    public void showShadow() {
        noShadow = false;
        if (pulse == null) {
            pulse = ValueAnimator.ofInt(60, 160);
            pulse.setDuration(800);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    glowAlpha = (Integer) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        // Checking isStarted avoids restarting a pulse that is already running, which would jump
        // the alpha back to 60.
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    /** Stops the pulse; noShadow also hides the glow. */
    public void setNoShadow(boolean noShadow) {
        this.noShadow = noShadow;
        if (pulse != null) {
            pulse.cancel();
        }
        // The alpha is reset to the low end, so after setNoShadow(false) the glow shows steadily
        // at 60.
        glowAlpha = 60;
        invalidate();
    }

    public void release() {
        if (pulse != null) {
            pulse.cancel();
            pulse.removeAllUpdateListeners();
            pulse = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (!noShadow) {
            paint.setAlpha(glowAlpha);
            rect.set(0, 0, getWidth(), getHeight());
            float radius = getHeight() / 2f;
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The glow is drawn first and the children second, so the content sits on top of it.
        super.dispatchDraw(canvas);
    }
}
