/*
 * Draws a translucent dark pie over the whole view, starting at 12 o'clock and sweeping clockwise
 * by progress × 360°. Progress is clamped to 0..1 on every way in. setProgressByAnimtor animates
 * from the current value over 200 ms by calling setProgress on each frame, and reverse flips how
 * much is filled.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Download progress drawn as a pie over a button: progress 0..1 fills the sector clockwise, or,
 * reversed, empties it as the download goes on.
 */
public class LiveSectorProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private boolean reverse;
    private ValueAnimator animator;

    public LiveSectorProgressView(Context context) {
        this(context, null);
    }

    public LiveSectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    public void setReverse(boolean reverse) {
        this.reverse = reverse;
        invalidate();
    }

    public void setProgress(float progress) {
        // The clamp turns 1.3 into 1 and -0.2 into 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /** Moves to the progress in a short animation. */
    public void setProgressByAnimtor(float target) {
        if (animator != null) {
            // Cancelling the running animation first keeps two animators from fighting over
            // progress. The new one starts from wherever the old one stopped.
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, Math.max(0f, Math.min(1f, target)));
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setProgress((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // With reverse on, progress 0.25 draws 0.75 of the circle, which is 270°.
        float shown = reverse ? 1f - progress : progress;
        canvas.drawArc(rect, -90f, 360f * shown, true, paint);
    }
}
