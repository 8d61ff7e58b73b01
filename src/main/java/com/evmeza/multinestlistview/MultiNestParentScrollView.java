/*
 * Outer ScrollView whose content holds a child tagged "stick"; once the scroll offset reaches that
 * child's top, nested scrolling children start to receive upward drags. After inflation it finds
 * the tagged child, and every scroll change recomputes subViewState from the offset, then reports
 * the offset and the reached flag to two optional listeners. Touch interception follows the
 * list-based parent's rules: plain ScrollView behaviour below the sticky point, and above it
 * interception gated by interceptEnabled and skipped for moves upward from the gesture's starting
 * y. Children toggle interceptEnabled through updateInterceptState.
 */
package com.evmeza.multinestlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public class MultiNestParentScrollView extends ScrollView {

    /**
     * Position of the last motion event.
     */
    private float lastY;
    /**
     * 是否允许拦截触摸事件
     */
    private boolean interceptEnabled = true;
    private boolean subViewState = false;//子view是否在滚动中或完全展开
    private View stickyView;//需要监听滑动的布局高度位置的view

    @SuppressLint("NewApi")
    public MultiNestParentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MultiNestParentScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNestParentScrollView(Context context) {
        this(context, null);
    }

    /**
     * 需要跟踪的view，作用见onScrollChanged
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The ScrollView's single child must be a ViewGroup or the cast throws, and with no child
        // getChildAt returns null so getChildCount fails. Only that child's direct children are
        // searched, and if several carry the tag the last one wins.
        ViewGroup rootView = (ViewGroup) this.getChildAt(0);
        int count = rootView.getChildCount();
        for (int index = 0; index < count; index++) {
            View view = rootView.getChildAt(index);
            if ("stick".equals(view.getTag()))
                stickyView = view;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (!subViewState) {
            intercepted = super.onInterceptTouchEvent(ev);
        } else {
            // 子view完全展开时，只有在允许拦截的情况下才处理事件
            if (interceptEnabled) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float disY = ev.getY();
                        if (subViewState) {
                            // 向上滑动时交给子view处理，无需拦截。
                            if (disY < lastY) {
                                // The reference y is the one stored at ACTION_DOWN or by
                                // updateInterceptState, not the previous move.
                                return false;
                            }
                        }
                        break;

                    case MotionEvent.ACTION_DOWN:
                        lastY = ev.getY();
                        break;
                }
                intercepted = super.onInterceptTouchEvent(ev);
            }
        }
        return intercepted;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // t后面的关键字是与finishInflate中需要跟踪的布局有关，需要跟踪其mTop属性，或者其他属性也使。
        boolean reachedSticky = stickyView != null && t >= stickyView.getTop();
        // With a sticky view whose top is 600, t = 600 gives true and t = 599 gives false. Without
        // a tagged view the state stays false, so this parent never defers to children.
        setSubViewState(reachedSticky);
        // 回调接口。
        if (mScrollChangeListener != null) {
            mScrollChangeListener.onScrolled(l, t, oldl, oldt);
        }
        if (mShowHeaderListener!=null){
            // Called on every scroll change, not only when the flag flips, so listeners see
            // repeated values.
            mShowHeaderListener.onHeaderVisibilityChanged(reachedSticky);
        }
        // 调用父类方法。
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void setInterceptTouchEvent(boolean enabled) {
        interceptEnabled = enabled;
    }

    /**
     * @param enabled     是否拦截
     * @param motionEvent 用于触发拦截或者放弃拦截
     */
    public void updateInterceptState(boolean enabled, MotionEvent motionEvent) {
        // Same replay as the list parent: only an off-to-on switch rewrites the event to
        // ACTION_DOWN in place and resets the reference y.
        if (!interceptEnabled && interceptEnabled != enabled) {
            motionEvent.setAction(MotionEvent.ACTION_DOWN);
            lastY = motionEvent.getY();
            super.onInterceptTouchEvent(motionEvent);
        }
        interceptEnabled = enabled;
    }

    public void setSubViewState(boolean subViewState) {
        this.subViewState = subViewState;
    }

    /**
     * ScrollChange滑动改变监听接口。
     */
    public interface OnScrollChangeListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private OnScrollChangeListener mScrollChangeListener;

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.mScrollChangeListener = listener;
    }

    /**
     * 标签是否显示
     */
    public interface OnShowHeaderLayoutListener {
        void onHeaderVisibilityChanged(boolean visibility);
    }

    private OnShowHeaderLayoutListener mShowHeaderListener;

    public void setOnShowHeaderLayoutListener(OnShowHeaderLayoutListener listener) {
        this.mShowHeaderListener = listener;
    }

}
