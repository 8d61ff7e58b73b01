/*
 * Displays HH:MM:SS from a count of seconds and ticks it down once a second, posting itself to the
 * view's queue as a Runnable. Digit boxes take the size of an optional background drawable or of
 * the "00" text. Colons come from an optional drawable or are drawn as ":" text. Styled attributes
 * are read once at construction and measureContent derives the box sizes from them. onDraw lays
 * the segments out left to right by chaining one shared Rect.
 */
package com.evmeza.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

public class CountDownView2 extends View implements Runnable {
	private static final String ZERO_PAD_FORMAT = "0%s";
	private static final int SECONDS_PER_MINUTE = 60;
	private static final int SECONDS_PER_HOUR = 60 * 60;

	/**
	 * Counted in seconds; run shows this value and then decrements it.
	 */
	private long remainingTime;

	private int textColor;
	private int textSize;
	private boolean bold;

	private int numberWidth;
	private int colonWidth;
	private int margin;

	private int textHeight;
	private int digitWidth;
	private int colonHeight;
	private int digitHeight;

	/**
	 * Used first to measure the text and then as a moving cursor in onDraw, where each step starts
	 * from the previous right edge.
	 */
	private Rect bounds;
	private Drawable backgroundDrawable;
	private Paint textPaint;
	private Drawable colonDrawable;

	private Paint.FontMetrics fontMetrics;
	private String hourText = "00";
	private String minuteText = "00";
	private String secondText = "00";

	public CountDownView2(Context context) {
		super(context);
		// With no attribute set, margin, text size and text color stay at zero and both drawables
		// stay null.
		initAttributes(context, null);
	}

	public CountDownView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	public CountDownView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CountDownView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownView2);

			backgroundDrawable = attributes.getDrawable(R.styleable.CountDownView2_textBG);
			colonDrawable = attributes.getDrawable(R.styleable.CountDownView2_colon);
			margin = attributes.getDimensionPixelSize(R.styleable.CountDownView2_margin, dpToPx(context, 4));
			textColor = attributes.getColor(R.styleable.CountDownView2_mTextColor, Color.BLACK);
			textSize = attributes.getDimensionPixelSize(R.styleable.CountDownView2_mTextSize, dpToPx(context, 14));
			bold = attributes.getBoolean(R.styleable.CountDownView2_isBold, false);

			attributes.recycle();
		}

		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(textSize);
		textPaint.setFakeBoldText(bold);

		bounds = new Rect();

		measureContent();
	}

	private void measureContent() {
		numberWidth = (int) textPaint.measureText(hourText);
		fontMetrics = textPaint.getFontMetrics();

		// The height comes from the tight glyph bounds of "00", not from the font's line height.
		textPaint.getTextBounds("00", 0, 2, bounds);
		textHeight = bounds.height();

		// A background drawable sets the box size from its intrinsic size; without one, the box is
		// exactly the text size.
		if (backgroundDrawable == null) {
			digitWidth = numberWidth;
			digitHeight = textHeight;
		} else {
			digitWidth = backgroundDrawable.getIntrinsicWidth();
			digitHeight = backgroundDrawable.getIntrinsicHeight();
		}

		if (colonDrawable != null) {
			colonWidth = colonDrawable.getIntrinsicWidth();
			colonHeight = colonDrawable.getIntrinsicHeight();
		} else {
			colonWidth = (int) textPaint.measureText(":");
			colonHeight = textHeight;
		}
	}

	/**
	 * Replaces any pending tick with one that runs at once, so the new time is shown right away.
	 */
	public void setRemainingTime(long time) {
		remainingTime = time;
		removeCallbacks(this);
		post(this);
	}

	private String formatTime(int data) {
		String tmp = null;
		// Negative values show as "00"; for example, 7 becomes "07" and 42 stays "42".
		if (data < 0) {
			tmp = "00";
		} else if (data < 10) {
			tmp = String.format(ZERO_PAD_FORMAT, data);
		} else {
			tmp = Integer.toString(data);
		}
		return tmp;
	}

	@Override
	public void run() {
		// For example, 3725 gives 1, 2 and 5; more than 99 hours prints three digits.
		int hours = (int) (remainingTime / SECONDS_PER_HOUR);
		int minutes = (int) ((remainingTime % SECONDS_PER_HOUR) / SECONDS_PER_MINUTE);
		int seconds = (int) ((remainingTime % SECONDS_PER_HOUR) % SECONDS_PER_MINUTE);

		hourText = formatTime(hours);
		minuteText = formatTime(minutes);
		secondText = formatTime(seconds);

		invalidate();

		// Posting stops after 00:00:00 is drawn, and no callback is made when it ends.
		if (hours > 0 || minutes > 0 || seconds > 0) {
			remainingTime--;
			postDelayed(this, 1000);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawHours(canvas);
		drawColon(canvas);
		drawMinutes(canvas);
		drawColon(canvas);
		drawSeconds(canvas);
	}

	private void drawHours(Canvas canvas) {
		// The hours box always starts at the origin, which resets the cursor, so the draw order in
		// onDraw must stay hours, colon, minutes, colon, seconds.
		bounds.left = 0;
		bounds.top = 0;
		bounds.right = digitWidth;
		bounds.bottom = digitHeight;
		drawSegment(canvas, hourText);
	}

	private void drawColon(Canvas canvas) {
		// The margin goes on each side of a colon, and the colon is centered vertically on the
		// digit box.
		bounds.left = bounds.right + margin;
		bounds.top = (digitHeight - colonHeight) / 2;
		bounds.right = bounds.left + colonWidth;
		bounds.bottom = bounds.top + colonHeight;

		if (colonDrawable != null) {
			colonDrawable.setBounds(bounds);
			colonDrawable.draw(canvas);
		} else {
			// The ascent is negative, so this moves the baseline down; for example, a colon height
			// of 20 with ascent -15 puts the baseline at top + 17.
			canvas.drawText(":", bounds.centerX(), bounds.top + (int) ((bounds.height() - fontMetrics.ascent) / 2.0f), textPaint);
		}
	}

	private void drawMinutes(Canvas canvas) {
		bounds.left = bounds.right + margin;
		bounds.top = 0;
		bounds.right = bounds.left + digitWidth;
		bounds.bottom = digitHeight;
		drawSegment(canvas, minuteText);
	}

	private void drawSeconds(Canvas canvas) {
		bounds.left = bounds.right + margin;
		bounds.top = 0;
		bounds.right = bounds.left + digitWidth;
		bounds.bottom = digitHeight;
		drawSegment(canvas, secondText);
	}

	private void drawSegment(Canvas canvas, String text) {
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(bounds);
			backgroundDrawable.draw(canvas);
		}

		// The paint is center-aligned, so x is the box center; the baseline is the box center plus
		// half the glyph height.
		canvas.drawText(text, bounds.centerX(), bounds.centerY() + textHeight / 2, textPaint);
	}

	private int dpToPx(Context context, int dps) {
		final Resources resources = context.getResources();
		final DisplayMetrics metrics = resources.getDisplayMetrics();
		// Adding 0.5 rounds to the nearest pixel; for example, 4 dp at density 1.5 gives 6.0 +
		// 0.5, which truncates to 6.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, metrics) + 0.5f);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeCallbacks(this);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = 0;
		if (backgroundDrawable != null) {
			// Three boxes plus two colons, each with a margin on both sides; for example, digit
			// 40, colon 10 and margin 4 give 120 + 36 = 156. The height follows the parent's spec.
			width = digitWidth * 3 + (margin * 2 + colonWidth) * 2;
		} else {
			width = numberWidth * 3 + (margin * 2 + colonWidth) * 2;
		}

		int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		super.onMeasure(widthSpec, heightMeasureSpec);
	}
}
