/*
 * A ScrollView that passes each scroll change to a single listener. The listener is called after
 * ScrollView has handled the change. Setting a new listener replaces the old one, and null stops
 * the reports.
 */
package com.veltavio.zenraren.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling.
 */
public class ScrollChangeScrollView extends ScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(ScrollChangeScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private ScrollViewListener listener;

    public ScrollChangeScrollView(Context context) {
        super(context);
    }

    public ScrollChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // The view passes itself along with the positions, so one listener can tell apart several
        // scroll views.
        if (listener != null) listener.onScrollChanged(this, x, y, oldx, oldy);
    }
}
