/*
 * Binds each view field of a CallHostVideoListAdapter.VideoHostViewHolder to the view with the
 * matching id inside an item layout, and clears those fields again on unbind. The constructor does
 * every lookup at once, and unbind may run only once for each binding.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class CallHostVideoListAdapter$VideoHostViewHolder_ViewBinding implements Unbinder {

    /**
     * Holder being bound; unbind sets it to null, and that is how a second unbind call is
     * detected.
     */
    private CallHostVideoListAdapter.VideoHostViewHolder target;

    public CallHostVideoListAdapter$VideoHostViewHolder_ViewBinding(CallHostVideoListAdapter.VideoHostViewHolder target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the given type,
        // so the item layout must contain all nine views.
        target.imgCallHostCover = Utils.findRequiredViewAsType(source, R.id.imgCallHostCover, "field 'imgCallHostCover'", BaseDraweeView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCallHostName = Utils.findRequiredViewAsType(source, R.id.tvCallHostName, "field 'tvCallHostName'", TextView.class);
        target.imgCallHostSex = Utils.findRequiredViewAsType(source, R.id.imgCallHostSex, "field 'imgCallHostSex'", ImageView.class);
        target.tvUserIntro = Utils.findRequiredViewAsType(source, R.id.tvUserIntro, "field 'tvUserIntro'", TextView.class);
        target.tvCallCompletingRate = Utils.findRequiredViewAsType(source, R.id.tvCallCompletingRate, "field 'tvCallCompletingRate'", TextView.class);
        target.tvCallHostPrice = Utils.findRequiredViewAsType(source, R.id.tvCallHostPrice, "field 'tvCallHostPrice'", TextView.class);
        target.btnStartVideoCall = Utils.findRequiredViewAsType(source, R.id.btnStartVideoCall, "field 'btnStartVideoCall'", TextView.class);
        target.videoContainer = Utils.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", ViewGroup.class);
    }

    @Override
    public void unbind() {
        CallHostVideoListAdapter.VideoHostViewHolder target = this.target;
        // A second call throws instead of silently doing nothing, because the target reference is
        // already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the holder's references to the item views.
        target.imgCallHostCover = null;
        target.tvCity = null;
        target.tvCallHostName = null;
        target.imgCallHostSex = null;
        target.tvUserIntro = null;
        target.tvCallCompletingRate = null;
        target.tvCallHostPrice = null;
        target.btnStartVideoCall = null;
        target.videoContainer = null;
    }

}
