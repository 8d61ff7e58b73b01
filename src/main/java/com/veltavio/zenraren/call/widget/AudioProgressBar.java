/*
 * Draws a circular recording-progress indicator: a filled disc with an arc on top that starts at
 * twelve o'clock and sweeps clockwise by progress/maxProgress of a full turn. setProgress and
 * setCancel only store state and call invalidate, so all drawing happens in onDraw. The cancel
 * flag lasts for one draw and is cleared inside onDraw. When progress equals maxProgress, onDraw
 * calls the end listener instead of drawing an arc, and it does so on every redraw at that value.
 */
package com.veltavio.zenraren.call.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.veltavio.zenraren.call.R;

/**
 * 录音进度
 */
public class AudioProgressBar extends View {
	/**
	 * Expected range is 0..maxProgress. Values below 0 or above maxProgress draw only the disc,
	 * with no arc and no listener call.
	 */
	private int          progress;
	private int          viewWidth;
	private int          viewHeight;
	private Paint        strokePaint;
	private Paint        fillPaint;
	private RectF        arcRect;
	/**
	 * Checked before progress, so a pending cancel wins over any progress value for exactly one
	 * redraw.
	 */
	private boolean      cancel = false; // 重绘 然后不绘制进度
	private ProgressEndListener progressEndListener;
	
	/**
	 * Used as the divisor in the sweep angle. setMaxProgress does not invalidate, so the new
	 * maximum shows on the next redraw.
	 */
	int maxProgress = 60; //默认60
	
	public void setMaxProgress(int _maxProgress){
		maxProgress = _maxProgress;
	}


	public interface ProgressEndListener {
		public void onProgressEnd();
	}

	public AudioProgressBar(Context context) {
		super(context, null);
		initPaints();
	}

	public AudioProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints();
	}

	private void initPaints() {
		strokePaint = new Paint();
		fillPaint = new Paint();
		arcRect = new RectF();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		viewWidth = getWidth();
		viewHeight = getHeight();

		// Squares the drawing area to the shorter side. The disc is centred at (side/2, side/2),
		// so in a 200x100 view it sits in the left 100x100 square with radius 49.5.
		if (viewWidth != viewHeight) {
			int min = Math.min(viewWidth, viewHeight);
			viewWidth = min;
			viewHeight = min;
		}

		// *********** 圆环画笔 ************//
		strokePaint.setAntiAlias(true); // 抗锯齿
		strokePaint.setStrokeWidth(20); // 笔宽20像素
		strokePaint.setStyle(Paint.Style.STROKE); // 绘制空心圆
		// The 10 px inset is half of the 20 px stroke width, so the stroke, which is centred on
		// the rect edge, reaches almost to the view edge without being clipped.
		int offset = 10;// 进度条离整个View的边距
		arcRect.left = offset + 0.8f;
		arcRect.top = offset + 0.8f; // 左上角
		arcRect.right = viewWidth - offset - 1.5f;
		arcRect.bottom = viewHeight - offset - 1.5f; // 右下角

		// *********** 绘制填充色圆形 ************//
		fillPaint.setAntiAlias(true); // 抗锯齿,防止边缘的锯齿化
		fillPaint.setStrokeWidth(20); // 笔宽
		fillPaint.setStyle(Paint.Style.FILL); // 绘制实心圆
		fillPaint.setColor(getResources().getColor(R.color.g7));
		canvas.drawCircle(viewWidth / 2, viewWidth / 2, viewWidth / 2 - 0.5f, fillPaint);

		if (cancel) {
			// *********** 将透明色 笔触 绘制到View ************//
			strokePaint.setColor(Color.TRANSPARENT);
			canvas.drawArc(arcRect, -90, 360, false, strokePaint);
			cancel = false;
		} else if (progress > 0 && progress < maxProgress) {
			// *********** 将有色 笔触 绘制到View ************//
			strokePaint.setColor(getResources().getColor(R.color.c1)); // 设置画笔颜色
			// The float cast avoids integer division. For example, progress 15 of 60 gives 360 *
			// 0.25 = 90 degrees, from the top round to three o'clock.
			canvas.drawArc(arcRect, -90, 360 * ((float) progress / maxProgress), false, strokePaint); // 根据进度画圆弧
		} else if (progress == 0) {
			// *********** 绘制透明色圆环 ************//
			strokePaint.setColor(Color.TRANSPARENT);
			canvas.drawArc(arcRect, -90, 360, false, strokePaint);
		} else if (progress == maxProgress) {
			// No arc is drawn in this branch; the listener is expected to react to the finished
			// recording.
			if (progressEndListener != null) {
				progressEndListener.onProgressEnd();
			}
		}
	}

	public void setProgress(int _progress) {
		progress = _progress;
		invalidate();
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
		invalidate();
	}
	public void setOnProgressEndListener(ProgressEndListener listener) {
		this.progressEndListener = listener;
	}
}
