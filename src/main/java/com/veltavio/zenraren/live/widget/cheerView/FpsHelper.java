/*
 * Measures the drawing rate from the timestamps of recent calls and can paint it as red text near
 * the top-left corner of a canvas.
 */
package com.veltavio.zenraren.live.widget.cheerView;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;

import java.util.LinkedList;

public class FpsHelper {
    private static final int MAX_RECORD_SIZE = 50;
    private static final int ONE_SECOND = 1000;

    private final LinkedList<Long> mDrawTimes = new LinkedList<>();

    private Paint mFpsPaint;

    /**
     * fps（帧/秒）
     */
    public float fps() {
        // Each call records one frame. The rate is the number of records per second over the span
        // back to the oldest kept time, with at most 50 kept. Example: 50 records spanning 1000 ms
        // give 50 fps, and the first call has zero span and returns 0.
        final long startTime = SystemClock.uptimeMillis();
        mDrawTimes.addLast(startTime);

        final float dt = startTime - mDrawTimes.getFirst();
        if (mDrawTimes.size() > MAX_RECORD_SIZE) {
            mDrawTimes.removeFirst();
        }

        return dt > 0 ? mDrawTimes.size() * ONE_SECOND / dt : 0f;
    }

    public void dispatchDraw(Canvas canvas) {
        if (mFpsPaint == null) {
            mFpsPaint = new Paint();
            mFpsPaint.setColor(Color.RED);
            mFpsPaint.setTextSize(48);
        }
        final String fps = String.format("fps : %.2f", fps());
        canvas.drawText(fps, 0, 48, mFpsPaint);

    }
}
