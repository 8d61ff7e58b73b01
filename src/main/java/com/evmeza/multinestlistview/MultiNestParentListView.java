/*
 * Outer ListView that lets nested scrolling children take over vertical drags. While subViewState
 * is false it intercepts exactly as a plain ListView. Once outside code sets it true, it
 * intercepts only when interceptEnabled is on, and never on a move whose y is above the y recorded
 * at the gesture's start. Children flip interceptEnabled through updateInterceptState, which
 * replays the current event to the superclass as a fresh ACTION_DOWN when interception turns back
 * on.
 */
package com.evmeza.multinestlistview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 可多层嵌套滚动的ListView<br>
 * 父ListView（外层）
 */
public class MultiNestParentListView extends ListView {

    private boolean interceptEnabled = true;
    private float lastY;

    private boolean scrolling;
    private boolean subViewState = false;//子view是否在滚动中或完全展开

    @SuppressLint("NewApi")
    public MultiNestParentListView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public MultiNestParentListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiNestParentListView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = false;
        if (!subViewState) {
            intercepted = super.onInterceptTouchEvent(ev);
        } else {
            if (interceptEnabled) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float disY = ev.getY();
                        // lastY is written only on ACTION_DOWN and in updateInterceptState, so
                        // this compares against the gesture's starting point rather than the
                        // previous move; e.g. down at y 300 then a move at 280 returns false.
                        if (subViewState) {
                            // 向上滑动时交给子view处理，无需拦截。
                            if (disY < lastY) {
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

    public void setInterceptTouchEvent(boolean enabled) {
        interceptEnabled = enabled;
    }

    /**
     * @param enabled    是否拦截
     * @param motionEvent 用于触发拦截或者放弃拦截
     */
    public void updateInterceptState(boolean enabled, MotionEvent motionEvent) {
        // True only on a switch from disabled to enabled. The given event's action is rewritten in
        // place to ACTION_DOWN, and its y becomes the new reference for later moves.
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
}
