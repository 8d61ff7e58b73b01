// Stand-in for SwipeBackHelper (not served by any registry): hears a page's swipe-back gesture.
package com.jude.swipbackhelper;

public interface SwipeListener {

    /** The page moved: fraction of the width and pixels. */
    void onScroll(float percent, int px);

    /** A drag began at the edge. */
    void onEdgeTouch();

    /** The page was swiped far enough to close. */
    void onScrollToClose();
}
