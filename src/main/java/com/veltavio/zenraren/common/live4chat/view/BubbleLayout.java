/*
 * Draws rocket-heart bitmaps that drift upward across the view. A background BubbleThread adds one
 * bubble at the bottom edge about every 800 ms to a synchronized list. Each onDraw moves every
 * bubble one step, drops the ones that leave the view and draws the rest. The view does not
 * schedule its own frames: each setBubble call posts an invalidate, so bubbles move only as often
 * as setBubble is called. The enabled and windowVisible flags gate both the thread and the
 * redraws.
 */
package com.veltavio.zenraren.common.live4chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import cn.evterix.lib.okhttp.utils.Loger;

import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.helper.ScreenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Bubble View
 */
public class BubbleLayout extends View {

	// Fields
	//============================================================================================
	private int width;
	private int height;

	private int bitmapWidth;
	private int bitmapHeight;
	private Bitmap bitmap;
	private RectF rect;

	/**
	 * Screen size relative to a 1280x720 reference, so a 1920x1080 screen gives 1.5 for both. The
	 * thread scales rise speed by widthScale and sideways drift by heightScale.
	 */
	private float widthScale;
	private float heightScale;

	/**
	 * The UI thread and BubbleThread both use this list, so init wraps it in a synchronized list.
	 */
	private List<Bubble> bubbles;

	private BubbleThread thread;
	private Random random = new Random();

	/**
	 * Slot of the previous thread-made bubble. Starting at -2 lets any first slot from 0 to 8 pass
	 * the distance-of-two check.
	 */
	private int lastIndex = -2;

	float bubble;

	private boolean enabled = true;
	private boolean windowVisible = true;

	// Init
	//============================================================================================
	public BubbleLayout(Context context) {
		super(context);
		init();
	}

	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		bubbles = Collections.synchronizedList(new ArrayList<Bubble>());
		setLayerType(View.LAYER_TYPE_NONE, null);
		bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_live_gift_rocket_heart);
		bitmapWidth = bitmap.getWidth();
		bitmapHeight = bitmap.getHeight();
		rect = new RectF();
		widthScale = ScreenHelper.getInstance().getScreenWidth() / 1280f;
		heightScale = ScreenHelper.getInstance().getScreenHeight() / 720f;
	}

	public float getBubble() {
		return bubble;
	}

	/**
	 * This call drives the animation: each call posts one redraw, and each onDraw advances all
	 * bubbles by one step. Nothing is redrawn while the view is stopped or its window is gone.
	 */
	public void setBubble(float bubble) {
		this.bubble = bubble;
		if(enabled && windowVisible) {
			postInvalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		// Both nextInt calls below throw if the width or height is 0, so nothing is seeded until
		// the view has a size. Every size change adds ten more bubbles without clearing the ones already there.
		if(w <= 0 || h <= 0) {
			return;
		}
		// Seeds ten bubbles at random points over the whole view, with angle 1 to 29, rise speed
		// in [1, 5) and sideways speed wSpeed*2 in (-1, 1). None of these is zero, so every bubble
		// moves at once.
		for(int i = 0; i < 10; i++) {
			Bubble bubble = new Bubble();
			int angle = random.nextInt(30);
			while(angle == 0) {
				angle= random.nextInt(30);
			}
			//随机一个系数0.8~1.4
			float scale = random.nextFloat()%0.6f+.8f;
			bubble.setScale(scale);
			bubble.setWidth((int) (bitmapWidth * scale));
			bubble.setHeight((int) (bitmapHeight * scale));
			float speed = random.nextFloat() * 5;
			while (speed < 1) {
				speed = random.nextFloat() * 5;
			}
			bubble.setAngle(angle);
			bubble.setSpeed(speed);
			bubble.setX(random.nextInt(this.width));
			bubble.setY(random.nextInt(this.height));

			float wSpeed = random.nextFloat() - 0.5f;
			while(wSpeed == 0) {
				wSpeed = random.nextFloat() - 0.5f;
			}
			bubble.setXSpeed(wSpeed * 2);

			if(bubbles != null) {
				bubbles.add(bubble);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint paint = new Paint();

		paint.reset();
		paint.setColor(0x669999);
		paint.setAlpha(45);

		// Loops over a copy, so calling bubbles.remove inside the loop cannot break the iteration.
		// Removals still go to the shared list.
		for(Bubble p : new ArrayList<Bubble>(bubbles)) {
			// Drops a bubble once its next upward step would leave it wholly above the top edge.
			// For example, y -40, height 30 and speed 3 give -13, which is <= 0.
			if(p.getY() - p.getSpeed() + p.getHeight() <= 0){
				bubbles.remove(p);
				Log.i("BubbleLayout", "onDraw() top remove");
				continue;
			}

			if (p.getX() < -p.getWidth() + 10) {
				bubbles.remove(p);
				Log.i("BubbleLayout", "onDraw() left remove");
				continue;
			}

			// The left and right checks use x before this frame's sideways step. Angle works as a
			// right-hand margin in pixels: with width 720 and angle 20, a bubble at x 700 is
			// removed.
			if (p.getX() + p.getAngle() >= width) {
				bubbles.remove(p);
				Log.i("BubbleLayout", "onDraw() right remove");
				continue;
			}

			// Clamps the sideways step between minus the bubble width and width - angle. A bubble
			// pinned at minus its width is dropped on the next frame by the left rule, because
			// that value is below -width + 10.
			if (p.getX() + p.getXSpeed() <= -p.getWidth()) {
				p.setX(-p.getWidth());
			} else if(p.getX() + p.getXSpeed() >= width - p.getAngle()) {
				p.setX(width - p.getAngle());
			} else {
				p.setX(p.getX() + p.getXSpeed());
			}
			//Y轴递减形成上浮
			p.setY(p.getY() - p.getSpeed());
			rect.set(p.getX(),p.getY(),p.getX() + p.getWidth(),p.getY() + p.getHeight());
			canvas.drawBitmap(bitmap, null, rect, null);

		}
	}

	/**
	 * 开始绘制
	 */
	private void startThread(){
		// Any running thread is stopped first, so calling start again never leaves two threads
		// adding bubbles.
		stopThread();
		thread = new BubbleThread();
		thread.start();
	}

	/**
	 * 外部调用接口
	 */
	public void start(){
		enabled = true;
		startThread();
	}

	public void stop() {
		enabled = false;
		stopThread();
	}


	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);

		// Only GONE marks the window as hidden. For any other value, the flag becomes true only
		// when the parent, cast to FrameLayout, is VISIBLE; otherwise it keeps its old value.
		if(visibility == GONE){
			windowVisible = false;
		}else if(getParent() != null){
			if(((FrameLayout)getParent()).getVisibility() == VISIBLE){
				windowVisible = true;
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if(thread != null){
			// Only signals the loop to end. The thread field stays set and the thread is not
			// interrupted, so the thread ends after its current sleep.
			thread.setRunning(false);
		}

	}

	public void release(){

		// The thread is stopped before the bitmap and list are freed. BubbleThread builds a new
		// list if it finds the list null.
		stopThread();

		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
		}
		if(bubbles != null){
			bubbles.clear();
			bubbles = null;
		}
	}

	private void stopThread(){
		if(thread != null) {
			thread.setRunning(false);
			// The interrupt wakes the thread from Thread.sleep, and its catch blocks then see
			// running false and return. Nulling the field makes the next start create a fresh
			// thread.
			if(!thread.isInterrupted()){
				thread.interrupt();
			}
			thread = null;
		}
	}

	/**
	 * 气泡生成线程
	 */
	private class BubbleThread extends Thread {

		/**
		 * Set to true in start before the thread begins, so the loop condition holds on the first
		 * check.
		 */
		private boolean running = false;

		public BubbleThread() {
			super("BubbleThread");
		}

		public void setRunning(boolean run) {
			running = run;
		}

		@Override
		public synchronized void start() {
			running = true;
			super.start();
		}

		@Override
		public void run() {
			while (running) {
				if(isInterrupted()){
					return;
				}
				// While disabled or hidden, the thread checks again every 300 ms and adds no
				// bubbles.
				if(!enabled || !windowVisible){
					try {
						Thread.sleep(300);
						if(!running){
							return;
						}
						continue;
					} catch (InterruptedException e) {
						e.printStackTrace();
						if(!running){
							return;
						}
					}
				}

				Loger.i("BubbleLayout", "create bubble");

				try {
					Thread.sleep(800);
					if (!running) {
						return;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					if (!running) {
						return;
					}
				}

				if (bubbles == null) {
					Log.i("BubbleLayout", "mBubbles == null, to new list.");
					bubbles = Collections.synchronizedList(new ArrayList<Bubble>());
				}

				Bubble bubble = new Bubble();
				int angle = random.nextInt(30);
				while (angle == 0 && running) {
					angle = random.nextInt(30);
				}

				float scale = random.nextFloat() % 0.6f + .8f;
				bubble.setScale(scale);
				bubble.setWidth((int) (bitmapWidth * scale));
				bubble.setHeight((int) (bitmapHeight * scale));

				// 2~5px
				float speed = (random.nextFloat() * 3f + 2f) * widthScale;
				// For example, nextFloat 0.5 gives 3.5 * widthScale, which is 3.5 px per frame on
				// a 1280-wide screen.
				bubble.setAngle(angle);
				bubble.setSpeed(speed);

				int index = random.nextInt(9); //模拟10个位置
				// Draws the slot again until it is at least two away from the previous one; after
				// slot 4, only 0 to 2 or 6 to 8 are accepted. Slots run from 0 to 8, so the
				// starting x runs from 0 to 8/10 of the width.
				while (Math.abs(index - lastIndex) < 2 && running) {
					index = random.nextInt(9); //模拟10个位置
				}
				lastIndex = index;
				Log.i("BubbleLayout", "startThread() mIndex:" + lastIndex);
				bubble.setX(index * width / 10f);
				// The bubble's top starts at the bottom edge, so it rises into view from below.
				bubble.setY(height);

				float wSpeed = random.nextFloat() - 0.5f;
				while (wSpeed == 0 && running) {
					wSpeed = random.nextFloat() - 0.5f;
				}
				bubble.setXSpeed(wSpeed * 2 * heightScale);

				if (bubbles != null) {
					bubbles.add(bubble);
				}
			}
		}
	}

	/**
	 * Holds the state of one bubble. x and y are its top-left corner in view pixels, and width and
	 * height are its drawn size.
	 */
	private static class Bubble {
		/** 气泡位置点 */
		private float x,y;
		/** 气泡运动速度 */
		private float speed;
		private float xSpeed;
		/** 气泡运动方向 */
		private float angle;

		private float scale;

		private int width;
		private int height;

		public float getAngle() {
			return angle;
		}

		public void setAngle(float angle) {
			this.angle = angle;
		}

		public float getX() {
			return x;
		}

		public void setX(float x) {
			this.x = x;
		}

		public float getY() {
			return y;
		}

		public void setY(float y) {
			this.y = y;
		}

		public float getSpeed() {
			return speed;
		}

		public void setSpeed(float speed) {
			this.speed = speed;
		}

		public float getXSpeed() {
			return xSpeed;
		}

		public void setXSpeed(float xSpeed) {
			this.xSpeed = xSpeed;
		}

		public void setScale(float scale) {
			this.scale = scale;
		}

		public int getWidth() {
			return width;
		}

		public void setWidth(int width) {
			this.width = width;
		}

		public int getHeight() {
			return height;
		}

		public void setHeight(int height) {
			this.height = height;
		}
	}
}
