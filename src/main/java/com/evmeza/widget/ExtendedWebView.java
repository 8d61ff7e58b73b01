package com.evmeza.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view that tells a pager around it whether its page can still scroll sideways.
 */
public class ExtendedWebView extends WebView {
    public ExtendedWebView(Context context) {
        super(context);
    }

    public ExtendedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** direction < 0: towards the left edge, > 0: towards the right edge. */
    public boolean canScrollHorizontal(int direction) {
        return canScrollHorizontally(direction);
    }
}
