/*
 * Inner ListView that tells a listener, on every mostly-vertical move, whether the outer container
 * should take the drag. It keeps the previous touch point, updated on each move. It asks for
 * parent interception only when dragging downward while the first row is showing flush with the
 * top; upward moves always report false. The event is then passed on to normal ListView handling.
 */
package com.evmeza.multinestlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 子ListView（内层）
 * 子View滑动相关，用于处理滑动中的拦截
 */
public class MultiNestSubListView extends ListView {

    /**
     * 上次触摸的X坐标
     */
    private float lastX;
    /**
     * 上次触摸的Y坐标
     */
    private float lastY;
    private boolean dragging = false;

    public MultiNestSubListView(Context context) {
        this(context, null);
    }

    public MultiNestSubListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public MultiNestSubListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 去掉滑动的时候边界晕影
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

                // Only moves where vertical travel strictly exceeds horizontal are reported; a
                // step of 5 px across and 5 px down reports nothing, and nothing is reported when
                // no listener is set.
                if (mOnNeedParentInterceptChangeListener != null && disY > disX) {
                    if (curY > lastY) {// 向下滑动
                        boolean topInner = isListAtTop();
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(topInner, ev);
                    } else {
                        mOnNeedParentInterceptChangeListener.onNeedParentIntercept(false, ev);
                    }
                }
                lastX = curX;
                lastY = curY;
                break;
            case MotionEvent.ACTION_UP:
                //记录当前是否在拖动
                dragging = false;
                break;
        }
        // The superclass receives every event, whatever the listener was told.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断当前 ListView 是否滚动到顶部
     */
    private boolean isListAtTop() {
        // An empty list counts as at the top. Otherwise the first row must be position 0 with its
        // top at exactly 0, so a first row shifted to -12 gives false.
        if (getChildCount() > 0){
            if (getFirstVisiblePosition() == 0) {
                // 第一项上边缘距离顶部等于0就代表到顶了
                return (getChildAt(0).getTop() == 0);
            }
        } else {
            return true;
        }

        return false;
    }

    public interface OnNeedParentInterceptChangeListener {
        void onNeedParentIntercept(boolean need, MotionEvent ev);
    }

    private OnNeedParentInterceptChangeListener mOnNeedParentInterceptChangeListener;

    public void setOnNeedParentInterceptChangeListener(OnNeedParentInterceptChangeListener onNeedParentInterceptChangeListener) {
        this.mOnNeedParentInterceptChangeListener = onNeedParentInterceptChangeListener;
    }
}
