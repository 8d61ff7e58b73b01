/*
 * Shows either a fixed text on a yellow box or an HH:MM:SS countdown drawn as three yellow digit
 * boxes separated by colons. The inner CountdownTask is posted to the view's message queue; once a
 * second it rewrites the three text fields and invalidates, and it notifies the listener after
 * showing zero. onMeasure forces the width to contentWidth, which is recomputed whenever the mode
 * or the text size changes. The baseline is computed once, at the first layout that has a nonzero
 * size.
 */
package com.evmeza.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class CountDownView extends View {
    public interface OnCountdownOverListener {
        public void onCountdownOver(View view);
    }

    private DisplayMetrics displayMetrics;
    private int viewWidth;
    private int viewHeight;

    private Paint backgroundPaint;
    private Paint textPaint;

    /**
     * Declared in sp and converted to pixels in init, as are noStartTextSize, margin (dp) and
     * digitWidth (dp).
     */
    private float textSize = 15; // 数字字体尺寸
    private float noStartTextSize = 20; // 字体尺寸
    /**
     * -1 means not yet computed; once set it is never recomputed, so later changes to height or
     * text size keep the first baseline.
     */
    private int baseline = -1;
    private Paint.FontMetrics fontMetrics = null;
    private int halfHeight; // 一半的高度

    private int margin = 1;
    private int contentWidth;
    private int digitOffsetX;
    private int digitWidth = 22;
    private int colonSpacing;

    private String startText = "";
    private boolean useStartText;
    private String hourText = "00";
    private String minuteText = "00";
    private String secondText = "00";
    private String colonText = ":";

    private CountdownTask ticker;
    private OnCountdownOverListener onCountdownOverListener;

    /**
     * Final ints with constant initializers are constant variables, which lets them serve as case
     * labels in onDraw.
     */
    private final int hourIndex = 0;
    private final int minuteIndex = 1;
    private final int secondIndex = 2;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ticker = new CountdownTask();
        init();
    }

    /**
     * Removing the ticker stops any running countdown; the text is padded with a space on each
     * side, which widens the measured box.
     */
    public void showText(String text, float size) {
        removeCallbacks(ticker);
        useStartText = true;
        startText = " " + text + " ";
        setNoStartTextSize(size);
    }

    public void setNoStartTextSize(float noStartTextSize) {
        // The given size is read as sp.
        this.noStartTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, noStartTextSize, displayMetrics);
        textPaint.setTextSize(this.noStartTextSize);
        updateContentWidth();
        requestLayout();
    }

    /**
     * Switches to countdown mode; the width there depends only on digitWidth and colonSpacing, so
     * it does not matter that the paint size is restored after the width is recomputed. textSize
     * is already in pixels.
     */
    public void setCountdownTime(int totalSeconds) {
        useStartText = false;
        updateContentWidth();
        requestLayout();
        textPaint.setTextSize(textSize);
        ticker.start(totalSeconds);
    }

    public OnCountdownOverListener getOnCountdownOver() {
        return onCountdownOverListener;
    }

    public void setOnCountdownOver(OnCountdownOverListener onCountdownOver) {
        this.onCountdownOverListener = onCountdownOver;
    }

    private String formatTwoDigits(int value) {
        // Values 0 to 9 get a leading zero and larger values are printed as they are, so 100 hours
        // shows three digits.
        return (value < 10) ? "0" + value : String.valueOf(value);
    }

    private void init() {
        displayMetrics = getResources().getDisplayMetrics();
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, displayMetrics);
        noStartTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, noStartTextSize, displayMetrics);
        margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, margin, displayMetrics);
        digitWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, digitWidth, displayMetrics);

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setFakeBoldText(true);
        textPaint.setTextSize(textSize);
        fontMetrics = textPaint.getFontMetrics();
        // Centers "00" in a digit box; for example, a 44 px box with 30 px text gives an offset of
        // 7.
        int textWidth = (int) (textPaint.measureText(hourText) + 0.5f);
        digitOffsetX = (digitWidth - textWidth) / 2;
        // Each colon gap is the colon glyph width plus 2 px.
        colonSpacing = (int) (textPaint.measureText(colonText) + 2);
        updateContentWidth();
    }

    private void updateContentWidth() {
        // Countdown width is three boxes plus two colon gaps; for example, 44 px boxes and 12 px
        // gaps give 156.
        contentWidth = useStartText ? (int) (textPaint.measureText(startText) + 0.5f) : (digitWidth * 3 + colonSpacing * 2);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(ticker);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is always exactly contentWidth; the height still follows the parent's spec.
        int widthSpec = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        viewHeight = getHeight(); // 获得高度
        viewWidth = getWidth(); // 获得宽度

        if (baseline == -1 && viewHeight > 0 && viewWidth > 0) {
            halfHeight = viewHeight / 2;
            // The baseline is half the height plus half the ascent's size, which roughly centers
            // the digits; for example, height 40 and ascent -20 give 20 + 10 = 30.
            baseline = (int) (viewHeight / 2 + Math.abs(fontMetrics.ascent) / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int startX = 0;
        int endX = 0;
        int offsetX = 0;

        if (useStartText) {
            backgroundPaint.setColor(0xFFFFE04E);
            canvas.drawRect(0, 0, contentWidth, viewHeight, backgroundPaint);

            textPaint.setColor(0xFF353535);
            canvas.drawText(startText, 0, baseline, textPaint);
        } else {
            // startX is the box's left edge and offsetX is reused as the text x; the next box
            // starts digitWidth + colonSpacing further on, so with 44 and 12 the boxes sit at 0,
            // 56 and 112.
            for (int position = 0; position < 3; position++) {
                startX = offsetX;
                endX = startX + digitWidth;
                offsetX = startX + digitOffsetX;

                backgroundPaint.setColor(0xFFFFE04E);
                canvas.drawRect(startX, 0, endX, viewHeight, backgroundPaint);

                textPaint.setColor(0xFF353535);
                switch (position) {
                    case hourIndex:
                        canvas.drawText(hourText, offsetX, baseline, textPaint);
                        drawColon(canvas, startX);
                        break;
                    case minuteIndex:
                        canvas.drawText(minuteText, offsetX, baseline, textPaint);
                        drawColon(canvas, startX);
                        break;
                    case secondIndex:
                        canvas.drawText(secondText, offsetX, baseline, textPaint);
                        break;
                }

                backgroundPaint.setColor(0x33ffffff);
                offsetX = startX + digitWidth + colonSpacing;
            }
        }
    }

    private void drawColon(Canvas canvas, int startX) {
        textPaint.setColor(Color.BLACK);
        // The colon starts at the box's right edge, inside the colonSpacing gap before the next
        // box.
        canvas.drawText(colonText, startX + digitWidth, baseline, textPaint);
    }

    class CountdownTask implements Runnable {
        private int remainedSecs;

        public void start(int totalSeconds) {
            // Drops any pending tick so that restarting never leaves two tick chains running.
            CountDownView.this.removeCallbacks(ticker);
            remainedSecs = totalSeconds;
            CountDownView.this.post(this);
        }

        @Override
        public void run() {
            // For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
            int hours = remainedSecs / 3600;
            int minutes = (remainedSecs % 3600) / 60;
            int seconds = (remainedSecs % 3600) % 60;

            hourText = formatTwoDigits(hours);
            minuteText = formatTwoDigits(minutes);
            secondText = formatTwoDigits(seconds);
            invalidate();
            // Decrementing after the display means start(N) shows N down to 0 over N+1 ticks; for
            // example, start(2) shows 2, 1 and 0, and the listener fires in the same tick that
            // shows zero, with no further post.
            remainedSecs--;

            if (remainedSecs < 0) {
                if (onCountdownOverListener != null) {
                    onCountdownOverListener.onCountdownOver(CountDownView.this);
                }
            } else {
                CountDownView.this.postDelayed(this, 1000);
            }
        }

    }
}
