/*
 * Pushes the current page view of each ViewPager onto the traversal stack and reports which
 * tracked page is visible. handle is called per pager during a pass and collects tracked pages;
 * end then picks the last one as current, sends a hidden notice for a differing previous page and
 * a visible notice for the new one, and resets the list for the next pass.
 */
package com.growingio.android.sdk.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.AppState;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;
import java.util.WeakHashMap;

public class CustomeViewVisitor implements ViewVisitor {
    private static final String TAG = "GIO.BannerVisitor";

    private List<Object> list = new LinkedList<>();
    private WeakReference<Object> lastPage;
    private WeakHashMap<ViewPager, Object> lastBanner = new WeakHashMap<>();
    private WeakHashMap<ViewPager, Object> currentBanner = new WeakHashMap<>();

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean handle(Activity activity, Object object, Stack<View> viewStack) {
        boolean result = false;
        Object obj;
        // The object is cast to ViewPager, so it must be one; only a current item that is itself a
        // View is descended into and counts as handled.
        if ((obj = PageHelper.getViewPagerCurrentItem((ViewPager) object)) != null && obj instanceof View) {
            // The page is pushed for traversal either way, but recorded for visibility reporting
            // only when tracking is enabled for this activity and pager.
            if (AppState.getInstance().isTrackCustomFragment(activity, (ViewPager) object)) {
                list.add(obj);
            }
            viewStack.push((View) obj);
            result = true;
        }
        return result;
    }

    @Override
    public boolean end() {
        boolean result = false;
        if (list.size() > 0) {
            Object view;
            // The last page recorded during the pass wins: if handle recorded A then B, B becomes
            // current.
            final int LAST_ON = list.size() - 1;
            if ((view = list.get(LAST_ON)) != null) {
                if (lastPage != null && lastPage.get() != null) {
                    // Pages are compared by hash code; on a match no hidden notice is sent, but
                    // the visible notice below is still repeated.
                    if (view.hashCode() != lastPage.get().hashCode()) {
                        VdsAgent.onPostSetFragmentUserVisibleHint(lastPage.get(), false);
                    }
                }
                lastPage = new WeakReference<>(view);
                VdsAgent.onPostSetFragmentUserVisibleHint(view, true);

            }
            // Clearing keeps one pass's pages out of the next; false means no tracked page was
            // seen.
            list.clear();
            result = true;
        }
        return result;
    }

    private void handleBannerItemChange() {
    }

    public View getLastPage() {
        Object o = lastPage.get();
        return (o != null) ? (View) o : null;
    }
}
