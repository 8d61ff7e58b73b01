/*
 * A ScrollView that claims a touch gesture once the finger has moved vertically past the system
 * touch slop, and that reports every scroll change. Each change goes first to an optional scroll
 * listener with the new and old Y, then through a border check that calls an optional border
 * listener at the bottom or the top.
 */
package cn.evterix.library.widget.springView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class FixFillportScrollView extends ScrollView {

    /**
     * Raw screen coordinates of the last ACTION_DOWN; only downY feeds the slop check.
     */
    private int downX, downY;
    private int touchSlop;
    private OnScrollListener scrollListener;
    private OnBorderListener borderListener;
    private View child;

    public interface OnScrollListener{

        /**
         * 滚动位置变化
         * @param distance 当前的滚动Y
         * @param oldDistance 之前的滚动Y
         */
        void onScrolled(int distance, int oldDistance);
    }

    public FixFillportScrollView(Context context) {
        super(context);
        // Touch slop is the distance in pixels a finger must travel before a move counts as a
        // scroll; all three constructors set it the same way.
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public FixFillportScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    public FixFillportScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Returning true takes the gesture from the children once vertical travel from the
                // down point exceeds the slop, e.g. slop 8 and a 10 px move; horizontal travel is
                // not checked.
                if (Math.abs(moveY - downY) > touchSlop) {
                    return true;
                }
                break;

        }

        return super.onInterceptTouchEvent(ev);

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrolled(t, oldt);
        }

        // The border check runs on every scroll change, so the listener can be called again on
        // each change that still sits at an edge.
        checkBorder();

        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnBorderListener(OnBorderListener borderListener) {
        this.borderListener = borderListener;

        // child is captured only once, the first time a non-null border listener is set.
        if (null != borderListener && null == child) {
            child = getChildAt(0);
        }
    }

    public interface OnBorderListener {
        void onBottomReached(); // 到底部
        void onTopReached();   // 到顶部
    }

    private void checkBorder() {
        // Bottom counts as reached when the visible bottom edge meets or passes the scroll range.
        // Top fires only when scrollY is exactly 0 and the bottom test failed, so content shorter
        // than the view reports bottom only.
        if (getScrollY() + getHeight() >= computeVerticalScrollRange()) {
            if (null != borderListener) {
                borderListener.onBottomReached();
            }
        } else if (getScrollY() == 0 && null != borderListener) {
            borderListener.onTopReached();
        }
    }

}
