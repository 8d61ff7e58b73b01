/*
 * Scroll view that takes a gesture away from its children once the finger has moved vertically
 * more than the system touch slop from its down point. Before that, the normal ScrollView rules
 * decide. Every constructor reads the slop from ViewConfiguration, and each ACTION_DOWN records
 * downY.
 */
package com.evmeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

public class ScrollViewInterceptMoveEvent extends ScrollView {

    /**
     * Scaled touch slop in pixels for this context's display.
     */
    private int touchSlop;
    private int downY;

    public ScrollViewInterceptMoveEvent(Context context, AttributeSet attrs,
                                        int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop(context);
    }

    public ScrollViewInterceptMoveEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop(context);
    }

    public ScrollViewInterceptMoveEvent(Context context) {
        super(context);
        initTouchSlop(context);
    }

    private void initTouchSlop(Context context) {
        ViewConfiguration  viewConfiguration = ViewConfiguration.get(context);
        touchSlop= viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY=(int)ev.getY();
                // Distance is measured from the down point rather than the previous move, and
                // horizontal motion is ignored; with a slop of 16, a move from y 100 to 117 is
                // intercepted and 100 to 115 is not.
                if(Math.abs(moveY-downY)>touchSlop){
                    return true;
                }

                break;
        }

        return super.onInterceptTouchEvent(ev);
    }
}
