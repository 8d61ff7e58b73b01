// Stand-in for ViewPagerIndicator (com.viewpagerindicator, not served by any registry): dots for a pager whose page count is set by hand.
package com.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

public class AutoCirclePageIndicator extends CirclePageIndicator {

    private int indicatorCount;

    public AutoCirclePageIndicator(Context context) {
        super(context);
    }

    public AutoCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIndicatorCount(int count) {
        indicatorCount = count;
        setVisibility(count > 1 ? VISIBLE : GONE);
        invalidate();
    }

    public int getIndicatorCount() {
        return indicatorCount;
    }
}
