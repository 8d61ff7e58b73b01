/*
 * Wires a banner row's views into the fields of a BannerViewHolder and later clears them. The
 * constructor looks up the container layout and the banner widget by id in the inflated row and
 * fails if either is missing or has another type. unbind resets both fields and may run only once.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.TaquBanner;

import com.veltavio.zenraren.call.R;

public class CallHostListAdapter$BannerViewHolder_ViewBinding implements Unbinder {
    private CallHostListAdapter.BannerViewHolder target;

    public CallHostListAdapter$BannerViewHolder_ViewBinding(CallHostListAdapter.BannerViewHolder target, View source) {
        this.target = target;

        target.relBanner = Utils.findRequiredViewAsType(source, R.id.relBanner, "field 'relBanner'", RelativeLayout.class);
        target.bannerCallHost = Utils.findRequiredViewAsType(source, R.id.bannerCallHost, "field 'bannerCallHost'", TaquBanner.class);
    }

    @Override
    public void unbind() {
        CallHostListAdapter.BannerViewHolder target = this.target;
        // Clearing target before the fields makes any second unbind hit this exception instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relBanner = null;
        target.bannerCallHost = null;
    }
}
