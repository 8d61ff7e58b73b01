/*
 * Binds the earnings screen's tab strip and pager into the activity's fields by id and type, and
 * unbind sets them back to null. A missing id or a wrong view type makes the constructor throw.
 */
package com.veltavio.zenraren.call.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evmeza.multinestlistview.PagerSlidingTabStripWithTextSize;
import com.veltavio.zenraren.call.R;

public class CallDetailOfEarningsActivity_ViewBinding implements Unbinder {

    private CallDetailOfEarningsActivity target;

    public CallDetailOfEarningsActivity_ViewBinding(CallDetailOfEarningsActivity target, View view) {
        this.target = target;
        target.mTabsCallOfEarnings = Utils.findRequiredViewAsType(view, R.id.tabsCallOfEarnings, "field 'mTabsCallOfEarnings'", PagerSlidingTabStripWithTextSize.class);
        target.mViewPager = Utils.findRequiredViewAsType(view, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        CallDetailOfEarningsActivity target = this.target;
        // Calling unbind a second time throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabsCallOfEarnings = null;
        target.mViewPager = null;
    }
}
