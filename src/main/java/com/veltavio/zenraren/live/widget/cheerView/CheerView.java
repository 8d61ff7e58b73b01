/*
 * Draws cheer items over other content on a transparent SurfaceView using two HandlerThreads. A
 * compute thread appends CheerItems to a shared synchronized list. A draw thread repaints every
 * item and re-queues itself while that list is non-empty. Because the draw loop stops on an empty
 * list, addCheerItem either prompts the draw thread or starts a main-thread poll that waits for
 * the compute thread's additions. Surface callbacks create the threads once and gate drawing
 * through isSurfaceAvailable, and destroy tears everything down.
 */
package com.veltavio.zenraren.live.widget.cheerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.pili.pldroid.player.common.Util;
import com.veltavio.zenraren.common.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class CheerView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Root view size, read on the first measure at which both are still zero; onMeasure uses it to
     * tell whether the soft keyboard is showing.
     */
    private int mRootHeight = 0;
    private int mRootWidth = 0;

    private HandlerThread mDrawThread;
    private DrawHandler mDrawHandler;
    /**
     * Set and cleared by the surface callbacks on the main thread and read by the draw thread and
     * the main-thread poll; while false, no frame is drawn and the draw loop does not re-queue.
     */
    private boolean isSurfaceAvailable = false;
    private SurfaceHolder mHolder;
    private boolean mIsShowCheerItem = true;
    private final static String THREAD_NAME = "draw_thread";

    private FpsHelper mFpsHelper;

    private Paint mTestPaint;
    private boolean mIsFirstMeasure = true;
    private MotionAreaInfo mSmallMotionAreaInfo;
    private MotionAreaInfo mBigMotionAreaInfo;

    /**
     * Runs on the main thread and re-posts itself every 10 ms until the compute thread has added
     * an item, then starts the draw loop, since an update on an empty list draws one frame and
     * stops.
     */
    private Handler mSynDrawHandler = new Handler();
    private Runnable mSycDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (isSurfaceAvailable) {
                if (mCheerList.size() == 0) {
                    mSynDrawHandler.postDelayed(this, 10);
                } else {
                    mDrawHandler.update();
                }
            }
        }
    };

    private LruCache<Integer, Bitmap> mBitmapCache = new LruCache<Integer, Bitmap>(1024 * 1024 * 4);
    /**
     * Items are added and, as their animations end, removed on the compute thread, drawn from the
     * draw thread and cleared from the main thread.
     */
    private List<CheerItem> mCheerList = Collections.synchronizedList(new ArrayList<CheerItem>());
    /**
     * SmallCheerAnimatorHolder's end listener adds holders here once their animation has ended.
     */
    private ArrayList<BaseAnimatorHolder> mAnimatorCache = new ArrayList<>();
    private HandlerThread mAnimateComputeThread;
    private AnimateComputeThread mAnimateComputeHandler;
    private final static String THREAD_COMPUTE = "compute_thread";
    public final static int TYPE_SMALL_CHEER = 1;
    public final static int TYPE_BIG_CHEER = 2;
    /**
     * Checked once before a batch is added, so a batch that starts below this count is added in
     * full.
     */
    public final static int MAX_COUNT = 100;//最大同屏人数
    /**
     * Width spec from the last measure made with the keyboard hidden, reused while the keyboard is
     * shown.
     */
    private int mWidthMeasureSpec;

    public List<CheerItem> getCheerList() {
        return mCheerList;
    }

    public CheerView(Context context) {
        this(context, null, 0);
    }

    public CheerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderMediaOverlay(true);
    }

    /**
     * When the visible window frame is more than a quarter shorter than the root height, the soft
     * keyboard counts as shown and the height is forced to the full root height, so the surface
     * does not shrink above the keyboard.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Rect localRect = new Rect();
        getWindowVisibleDisplayFrame(localRect);
        Pair<Integer, Integer> resolution = Util.getResolution(getContext());
        if (mRootWidth == 0 && mRootHeight == 0) {
            mRootWidth = getRootView().getWidth();
            mRootHeight = getRootView().getHeight();
        }
        int rootHeight;
        // Takes the shorter root side in landscape and the longer one in portrait, so the height
        // matches the current orientation even if the root size was captured in the other one.
        if (resolution.first > resolution.second) {//横屏
            rootHeight = mRootWidth > mRootHeight ? mRootHeight : mRootWidth;
        } else {//竖屏
            rootHeight = mRootWidth < mRootHeight ? mRootHeight : mRootWidth;
        }

        // Example: rootHeight 1920 and a visible frame 1000 high give 920 > 480, so the keyboard
        // counts as shown; a frame 1800 high gives 120 and does not.
        boolean isShowInputMethod = rootHeight - (localRect.bottom - localRect.top) > rootHeight / 4;
        if (isShowInputMethod) {
            super.onMeasure(mWidthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(rootHeight, MeasureSpec.EXACTLY));
        } else {
            mWidthMeasureSpec = widthMeasureSpec;
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Loger.d(CheerView.class.getSimpleName(), "oldh:" + oldh + " h:" + h);
        // Motion areas come from the first size only; later size changes leave them unchanged.
        if (mIsFirstMeasure) {
            mIsFirstMeasure = false;
            mSmallMotionAreaInfo = new MotionAreaInfo();
            mBigMotionAreaInfo = new MotionAreaInfo();


            // Items start at the middle of the right half. Example: w = 1080, h = 1920 and 59 dp =
            // 177 px give startX 540 + 270 = 810 and startY 1743.
            float ww = w / 2f;
            float diff = w - ww;//右侧剩余宽度
            int startY = h - DensityUtils.dip2px(getContext(), 59);
            float hh = startY;

            mSmallMotionAreaInfo.setStartX(ww + diff / 2);
            mSmallMotionAreaInfo.setStartY(startY);

            mBigMotionAreaInfo.setStartX(ww + diff / 2);
            mBigMotionAreaInfo.setStartY(startY);

            // Continuing the example: small items get widths 77 to 540 and heights 872 to 1046,
            // and big items get widths 90 to 540 and heights 1394 to 1569.
            mSmallMotionAreaInfo.setMinWidth(Math.round(diff / 7));
            mSmallMotionAreaInfo.setMaxWidth(Math.round(diff));
            mSmallMotionAreaInfo.setMinHeight(Math.round(hh * 1 / 2));
            mSmallMotionAreaInfo.setMaxHeigth(Math.round(hh * 3 / 5));

            mBigMotionAreaInfo.setMinWidth(Math.round(diff / 6));
            mBigMotionAreaInfo.setMaxWidth(Math.round(diff));
            mBigMotionAreaInfo.setMinHeight(Math.round(hh * 4 / 5));
            mBigMotionAreaInfo.setMaxHeigth(Math.round(hh * 9 / 10));


        }

    }

    public void addCheerItem(int type) {
        addCheerItem(type, 1);
    }

    public void addCheerItem(int type, int count) {
        if (mAnimateComputeHandler != null) {
            mAnimateComputeHandler.addItem(type, count);
            // An empty list means the draw loop has stopped and the new item may not be added yet,
            // so the poll waits for it; otherwise update draws a frame at once.
            if (mCheerList.size() == 0) {
                mSynDrawHandler.postDelayed(mSycDrawRunnable, 10);
            } else {
                mDrawHandler.update();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("InteractionSurfaceView", "surfaceCreated");
        isSurfaceAvailable = true;
        // Threads are created only on the first surfaceCreated; later calls reuse them and restart
        // the draw loop that pause emptied.
        if (mDrawThread == null) {
            mAnimateComputeThread = new HandlerThread(THREAD_COMPUTE);
            mAnimateComputeThread.start();
            mAnimateComputeHandler = new AnimateComputeThread(mAnimateComputeThread.getLooper());
            mDrawThread = new HandlerThread(THREAD_NAME);
            mDrawThread.start();
            mDrawHandler = new DrawHandler(mDrawThread.getLooper());
        } else {
            mDrawHandler.update();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("InteractionSurfaceView", "surfaceChanged");

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("InteractionSurfaceView", "surfaceDestroyed");
        isSurfaceAvailable = false;
        pause();
    }

    public void resume() {
        if (mDrawHandler != null) {
            mDrawHandler.update();
        }
    }

    /**
     * QUIT only drops pending messages; the threads and loopers keep running, so resume or a later
     * surfaceCreated can restart drawing.
     */
    public void pause() {
        if (mDrawHandler != null) {
            mDrawHandler.quit();
        }
        if (mAnimateComputeHandler != null) {
            mAnimateComputeHandler.quit();
        }
    }

    /**
     * Stops the poll and both threads, recycles every cached bitmap and clears all items; the
     * caches and list are then set to null, so the getters return null afterwards.
     */
    public void destroy() {
        mSynDrawHandler.removeCallbacks(mSycDrawRunnable);
        if (mAnimateComputeHandler != null) {
            mAnimateComputeHandler.quit();
            mAnimateComputeHandler = null;
        }
        if (mAnimateComputeThread != null) {
            mAnimateComputeThread.quit();
            mAnimateComputeThread = null;
        }
        if (mDrawHandler != null) {
            mDrawHandler.quit();
            mDrawHandler = null;
        }
        if (mDrawThread != null) {
            mDrawThread.quit();
            mDrawThread = null;
        }

        mAnimatorCache.clear();
        mAnimatorCache = null;

        Collection<Bitmap> bitmaps = mBitmapCache.snapshot().values();
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        mBitmapCache = null;

        // Iterates a copy so the shared list is not walked without its lock while other threads
        // may still change it.
        ArrayList<CheerItem> list = new ArrayList<>(mCheerList);
        for (CheerItem item : list) {
            item.clear();
        }
        mCheerList.clear();
        mCheerList = null;
        list.clear();
    }

    public LruCache<Integer, Bitmap> getBitmapCache() {
        return mBitmapCache;
    }

    public ArrayList<BaseAnimatorHolder> getAnimatorCache() {
        return mAnimatorCache;
    }

    public MotionAreaInfo getSmallMotionAreaInfo() {
        return mSmallMotionAreaInfo;
    }

    public MotionAreaInfo getBigMotionAreaInfo() {
        return mBigMotionAreaInfo;
    }

    private class DrawHandler extends Handler {
        private static final int UPDATE = 1;
        private static final int QUIT = 2;

        public DrawHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE:
                    if (isSurfaceAvailable) {
                        draw();
                    }
                    break;
                case QUIT:
                    removeCallbacksAndMessages(null);
                    break;
            }
        }

        /**
         * Each frame locks the canvas, clears it and draws all items; the finally block sends the
         * next UPDATE while the surface exists and items remain, which keeps drawing until the
         * list empties.
         */
        private synchronized void draw() {
            Canvas canvas = null;
            try {
                canvas = mHolder.lockCanvas();
                // With no canvas there is nothing to unlock, but the finally block still
                // re-queues, so the frame is retried.
                if (canvas == null) return;
                // The surface is transparent, so the previous frame must be erased with CLEAR
                // before redrawing.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                internalDraw(canvas);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("DrawHandler-e", "" + e.getMessage());
            } finally {
                // A locked canvas is always released, with any failure after surfaceDestroyed
                // caught; the next frame is skipped then.
                if (canvas != null) {
                    try {
                        mHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (isSurfaceAvailable) {
                    if (mCheerList != null && mCheerList.size() != 0) {
                        sendEmptyMessage(UPDATE);
                    }
                }
            }
        }

        private void internalDraw(Canvas canvas) {
            if (!mIsShowCheerItem) {
                return;
            }
            // Draws from a copy so that items removed by finished animations during the pass do
            // not disturb the iteration.
            ArrayList<CheerItem> list = new ArrayList<>(mCheerList);
            for (CheerItem item : list) {
                if (item != null) {
                    item.draw(canvas);
                }
            }
        }

        public void quit() {
            sendEmptyMessage(QUIT);
        }

        /**
         * Drops any pending UPDATE first, so repeated calls leave at most one UPDATE waiting.
         */
        public void update() {
            removeMessages(UPDATE);
            sendEmptyMessage(UPDATE);
        }
    }


    private class AnimateComputeThread extends Handler {
        private static final int ADD_ITEM = 1;
        private static final int QUIT = 2;

        public AnimateComputeThread(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ADD_ITEM:
                    addCheerItem(msg.arg1, msg.arg2);
                    break;
                case QUIT:
                    removeCallbacksAndMessages(null);
                    break;
            }
        }

        /**
         * Skips the whole batch when the list already holds MAX_COUNT or more items, or when
         * destroy has nulled it.
         */
        private synchronized void addCheerItem(int type, int count) {
            List<CheerItem> list = mCheerList;
            if (list != null && list.size() < MAX_COUNT) {
                for (int i = 0; i < count && mCheerList != null; i++) {
                    list.add(new CheerItem(CheerView.this, type));
                }
            }
        }

        public void quit() {
            sendEmptyMessage(QUIT);
        }

        public void addItem(int type, int count) {
            // Drops an ADD_ITEM still waiting, so of several calls that arrive before the compute
            // thread runs, only the last batch is added.
            removeMessages(ADD_ITEM);
            sendMessage(mAnimateComputeHandler.obtainMessage(ADD_ITEM, type, count));
        }
    }
}
