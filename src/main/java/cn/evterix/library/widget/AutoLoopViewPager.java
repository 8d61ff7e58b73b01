/*
 * Turns pages on the main thread by posting the turn runnable to a handler; each run posts itself
 * again while autoScroll is set, so start and stop only flip that flag and add or drop the pending
 * post. Touch dispatch pauses the loop on a press and resumes it on release or cancel, but only
 * when that press stopped a running loop. Detaching drops the pending post but keeps autoScroll
 * set, so attaching again restarts the loop.
 */
package cn.evterix.library.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A pager that turns to the next page every interval, back to the first after the last; a touch can pause it.
 */
public class AutoLoopViewPager extends ViewPager {
    public static final long DEFAULT_INTERVAL = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = DEFAULT_INTERVAL;
    private boolean autoScroll;
    private boolean stopScrollWhenTouch = true;
    private boolean stoppedByTouch;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With no adapter or a single page nothing turns, but the loop still posts itself
            // again and waits for pages to appear.
            int count = adapter == null ? 0 : adapter.getCount();
            if (count > 1) {
                int next = getCurrentItem() + 1;
                // After the last page it jumps to 0 without animation, e.g. with 3 pages at item
                // 2, next is 3, so item 0 is set at once.
                setCurrentItem(next >= count ? 0 : next, next < count);
            }
            // The flag is checked after the turn, so stopAutoScroll ends the chain even when it
            // runs from a page-change callback inside this run.
            if (autoScroll) handler.postDelayed(this, interval);
        }
    };

    public AutoLoopViewPager(Context context) {
        super(context);
    }

    public AutoLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A new interval takes effect only from the next posting, not for a turn already waiting.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public void startAutoScroll() {
        // Removing first keeps repeated starts from leaving two chains of posts, which would turn
        // pages twice per interval.
        handler.removeCallbacks(turn);
        autoScroll = true;
        handler.postDelayed(turn, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(turn);
    }

    public boolean isAutoScroll() {
        return autoScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                // Remembered so that a release resumes only a loop this touch paused, never one
                // the caller stopped.
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pending turns must not run while detached; autoScroll stays as it was so
        // onAttachedToWindow can post again.
        handler.removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScroll) {
            handler.removeCallbacks(turn);
            handler.postDelayed(turn, interval);
        }
    }
}
