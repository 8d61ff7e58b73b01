/*
 * Connects IndexFragment's tab strip, pager, avatar and rank fields to views in its layout, and
 * routes clicks on the avatar and rank views to the shared onViewClick, which tells them apart by
 * view id. Each lookup fails at once when a required view is missing or of the wrong type. unbind
 * clears the fields and both click listeners, and it throws if called a second time.
 */
package com.veltavio.zenraren.module.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.zenraren.R;

public class IndexFragment_ViewBinding implements Unbinder {
    private IndexFragment target;

    /**
     * The two click targets are kept here so unbind can remove their listeners after the
     * fragment's fields are cleared.
     */
    private View ivUserView;

    private View ivRankView;

    @UiThread
    public IndexFragment_ViewBinding(final IndexFragment target, View source) {
        this.target = target;

        View view;
        target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.slidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.ivUser, "field 'mIvAvatar' and method 'onViewClick'");
        target.mIvAvatar = Utils.castView(view, R.id.ivUser, "field 'mIvAvatar'", AvatarDraweeView.class);
        ivUserView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap opens the personal home once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRank, "field 'mIvRank' and method 'onViewClick'");
        // The field is declared as a plain View, so the lookup result is stored without a cast.
        target.mIvRank = view;
        ivRankView = view;
        // The rank view gets its own listener, but it calls the same onViewClick as the avatar;
        // the switch there branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        IndexFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a second unbind hits the check above and throws.
        this.target = null;

        target.mSlidingTabLayout = null;
        target.mVp = null;
        target.mIvAvatar = null;
        target.mIvRank = null;

        ivUserView.setOnClickListener(null);
        ivUserView = null;
        ivRankView.setOnClickListener(null);
        ivRankView = null;
    }
}
