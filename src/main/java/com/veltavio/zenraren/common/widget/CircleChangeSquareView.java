package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The record button: a red circle that turns into a rounded square while recording.
 */
public class CircleChangeSquareView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean recording;

    public CircleChangeSquareView(Context context) {
        this(context, null);
    }

    public CircleChangeSquareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFF3B30);
    }


    public void startRecord() {
        recording = true;
        invalidate();
    }

    /** Back to the circle, at once or after the last frame has been taken. */
    public void stopRecord(boolean delay) {
        if (delay) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopRecord(false);
                }
            }, 300);
            return;
        }
        recording = false;
        invalidate();
    }

    /** The video is long enough: recording ends. */
    public void completeRecord() {
        stopRecord(false);
        setEnabled(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), h = getHeight();
        if (recording) {
            float side = Math.min(w, h) * 0.4f;
            rect.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            canvas.drawRoundRect(rect, side / 6, side / 6, paint);
        } else {
            canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 * 0.8f, paint);
        }
    }
}
