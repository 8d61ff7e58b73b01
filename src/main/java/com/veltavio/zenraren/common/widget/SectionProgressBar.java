package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress of a video recorded in sections: each finished section is a stretch of the bar
 * (its length out of the longest video allowed), with a gap after it.
 */
public class SectionProgressBar extends View {

    public enum State {
        START,
        PAUSE
    }

    /** The longest video, in milliseconds. */
    public static final long MAX_DURATION = 15000L;

    private final Paint paint = new Paint();
    private final List<Long> sectionEnds = new ArrayList<>();
    private State state = State.PAUSE;

    public SectionProgressBar(Context context) {
        this(context, null);
    }

    public SectionProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentState(State state) {
        this.state = state;
        invalidate();
    }

    /** A section ended, {@code totalDuration} milliseconds into the video. */
    public void addSection(long totalDuration) {
        sectionEnds.add(totalDuration);
        invalidate();
    }

    public void removeLastSection() {
        if (!sectionEnds.isEmpty()) sectionEnds.remove(sectionEnds.size() - 1);
        invalidate();
    }

    /** Width of the recorded part, in pixels. */
    public float getProgressWidth() {
        if (sectionEnds.isEmpty()) return 0;
        return getWidth() * Math.min(1f, sectionEnds.get(sectionEnds.size() - 1) / (float) MAX_DURATION);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float start = 0;
        for (long end : sectionEnds) {
            float x = getWidth() * Math.min(1f, end / (float) MAX_DURATION);
            paint.setColor(0xFFFF5C93);
            canvas.drawRect(start, 0, x, getHeight(), paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(Math.max(start, x - 2), 0, x, getHeight(), paint);
            start = x;
        }
        if (state == State.START) {
            paint.setColor(0xFFFFFFFF);
            canvas.drawRect(start, 0, start + 4, getHeight(), paint);
        }
    }
}
