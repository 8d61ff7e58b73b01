// Stand-in for HeaderViewPager's ScrollableHelper (not served by any registry): tells whether the current scrollable child is at its top.
package widget;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ScrollView;

public class ScrollableHelper {

    /** A page of a HeaderViewPager that hands it the view that scrolls. */
    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer container;

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        this.container = container;
    }

    /** True when there is no scrollable view or it cannot scroll further up. */
    public boolean isTop() {
        View view = container == null ? null : container.getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            return list.getChildCount() == 0
                    || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
        }
        if (view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }
}
