// Stand-in for SwipeBackHelper (not served by any registry): drags an activity's content from the left edge and reports closing.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {

    private final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean enabled = true;
    private int edgeSize;
    private float edgePercent = 0.1f;
    /**
     * The sensitivity, scrim colour and relate settings are only stored in this stub. The
     * library's page draws the scrim and, with relate on, moves the page beneath.
     */
    private float sensitivity = 0.5f;
    private int scrimColor;
    private float closePercent = 0.5f;
    private boolean relateEnabled;
    private int relateOffset;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        this.enabled = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdge(int px) {
        this.edgeSize = px;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        this.edgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        this.sensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setScrimColor(int color) {
        this.scrimColor = color;
        return this;
    }

    public SwipeBackPage setClosePercent(float percent) {
        this.closePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        this.relateEnabled = enable;
        return this;
    }

    public SwipeBackPage setSwipeRelateOffset(int offset) {
        this.relateOffset = offset;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Wraps the window's content in a layer that follows a drag from the left edge. */
    void attach() {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0 || decor.getChildAt(0) instanceof SwipeLayout) return;
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(activity);
        layout.addView(content);
        decor.addView(layout, 0);
    }

    private class SwipeLayout extends FrameLayout {
        private float downX;
        private boolean edgeDown;
        private boolean dragging;

        SwipeLayout(Activity context) {
            super(context);
        }

        private int edge() {
            return Math.max(edgeSize, (int) (getWidth() * edgePercent));
        }

        /** A tap at the edge goes to the views under it; a drag to the right from the edge is this layer's. */
        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!enabled || getChildCount() == 0) return false;
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                edgeDown = ev.getX() <= edge();
                dragging = false;
                if (edgeDown) for (SwipeListener l : listeners) l.onEdgeTouch();
            } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                dragging = edgeDown && ev.getX() - downX > ViewConfiguration.get(getContext()).getScaledTouchSlop();
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging && !edgeDown) return super.onTouchEvent(ev);
            dragging = true;  // from the edge, and no view under it took the touch
            View child = getChildAt(0);
            float dx = Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    child.setTranslationX(dx);
                    for (SwipeListener l : listeners) l.onScroll(getWidth() == 0 ? 0 : dx / getWidth(), (int) dx);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = edgeDown = false;
                    // Past the close fraction, this stub only calls the listeners and does not
                    // finish the activity, which the library's layout does itself.
                    if (getWidth() > 0 && dx / getWidth() >= closePercent) {
                        for (SwipeListener l : new ArrayList<>(listeners)) l.onScrollToClose();
                    } else {
                        child.setTranslationX(0);
                    }
                    return true;
                default:
                    return true;
            }
        }
    }
}
