/*
 * Inner ScrollView that reports to a listener, on each mostly-vertical move, whether the outer
 * container should take over. A downward move asks for interception only when the scroll offset is
 * 0, and an upward move always reports false. Nothing is reported when horizontal travel is equal
 * or larger. The previous point is refreshed on every move, and all events still reach the normal
 * ScrollView handling.
 */
package com.evmeza.multinestlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 子ScrollView（内层），用于处理滑动中的拦截
 */
public class MultiNestSubScrollView extends ScrollView {

    /**
     * Position of the last motion event.
     */
    private float lastX;
    private float lastY;

    private OnNeedParentInterceptChangeListener mOnNeedParentInterceptChangeListener;
    private MultiNestParentScrollView.OnShowHeaderLayoutListener mShowHeaderListener;

    public MultiNestSubScrollView(Context context) {
        this(context, null);
    }

    public MultiNestSubScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNestSubScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float curX = ev.getX();
                float curY = ev.getY();

                float disX = Math.abs(curX - lastX);
                float disY = Math.abs(curY - lastY);

                // Distances are per move: down at y 100, then moves to 110 and 115, compare 10 and
                // then 5 against the matching horizontal steps.
                if (mOnNeedParentInterceptChangeListener != null && disY > disX) {
                    if (curY > lastY) {// 向下滑动
                        boolean topInner = isAtTop();
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(topInner, ev);
                    } else {
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(false, ev);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        // Any positive offset, even 1 px, counts as not at the top.
        if (getScrollY() == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The flag passed is true only for a downward move made while the offset is 0.
     */
    public interface OnNeedParentInterceptChangeListener {
        void onNeedParentIntercept(boolean isTopOuter, MotionEvent ev);
    }

    public void setOnNeedParentInterceptChangeListener(OnNeedParentInterceptChangeListener onNeedParentInterceptChangeListener) {
        this.mOnNeedParentInterceptChangeListener = onNeedParentInterceptChangeListener;
    }

    public void setOnShowHeaderLayoutListener(MultiNestParentScrollView.OnShowHeaderLayoutListener listener) {
        this.mShowHeaderListener = listener;
    }

}
