/*
 * Descends into the fragment shown as the current item of each ViewPager and reports which
 * fragment page is visible. handle pushes the fragment's root view onto the traversal stack and
 * records the fragment; end takes the last fragment recorded in the pass as current, sends a
 * hidden notice for a differing previous fragment and a visible notice for the new one, then
 * clears the list. lastPage keeps only a weak reference, so it can point to a fragment that has
 * been collected.
 */
package com.growingio.android.sdk.page;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.utils.ClassExistHelper;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

public class FragmentVisitor implements ViewVisitor {
    private final String TAG = "GIO.FragmentVisitor";
    private List<Object> list = new LinkedList<>();
    private WeakReference<Object> lastPage;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean handle(Activity activity, Object object, Stack<View> viewStack) {
        View view = null;
        Object obj;

        // The current item may be a support-library fragment or a platform fragment; an object
        // cannot extend both classes, so at most one branch sets view.
        obj = PageHelper.getViewPagerCurrentItem((ViewPager) object);
        if (ClassExistHelper.instanceOfSupportFragment(obj)) {
            Fragment fragment = (Fragment) obj;
            view = fragment.getView();
        }

        if (obj instanceof android.app.Fragment) {
            android.app.Fragment fm = (android.app.Fragment) obj;
            view = fm.getView();
        }

        // A fragment whose view is not yet created is neither recorded nor descended into.
        if (view != null) {
            list.add(obj);
            viewStack.push(view);
        }

        // Returns true even when no fragment view was found, so every pager counts as handled.
        return true;
    }

    @Override
    public boolean end() {
        boolean result;
        if (list.size() > 0) {
            // With fragments A then B recorded in one pass, B is treated as the visible page.
            final int LAST_ON = list.size() - 1;
            Object view;
            if ((view = list.get(LAST_ON)) != null) {
                if (lastPage != null && lastPage.get() != null) {
                    // Equal hash codes are treated as the same fragment, so no hidden notice is
                    // sent for it.
                    if (view.hashCode() != lastPage.get().hashCode()) {
                        VdsAgent.onPostSetFragmentUserVisibleHint(lastPage.get(), false);
                    }
                }
                lastPage = new WeakReference<>(view);
                VdsAgent.onPostSetFragmentUserVisibleHint(view, true);
            }
            list.clear();
            result = true;
        } else {
            result = false;
        }
        return result;
    }


    /**
     * 获得最上层fragment
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public View getLastPageView() {
        // Resolves the stored fragment back to its root view; the result is null when the fragment
        // was collected, is neither fragment type, or has no view.
        View v = null;
        Object o = lastPage.get();
        if (ClassExistHelper.instanceOfSupportFragment(o)) {
            Fragment fragment = (Fragment) o;
            v = fragment.getView();
        }

        if (o instanceof android.app.Fragment) {
            android.app.Fragment fragment = (android.app.Fragment) o;
            v = fragment.getView();
        }
        return v;
    }

    public Object getLastPage() {
        return lastPage.get();
    }
}
