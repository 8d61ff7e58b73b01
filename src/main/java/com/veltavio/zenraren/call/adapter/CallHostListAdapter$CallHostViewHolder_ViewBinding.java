/*
 * Wires a host card's twelve views into the fields of a CallHostViewHolder and clears them again.
 * The constructor finds each view by id in the inflated card and casts it to the field's type,
 * failing on a missing or mistyped view. CallHostListAdapter later reads these fields to fill in
 * prices, buttons and the audio-intro control. unbind drops every reference, so the holder stops
 * pointing at views of a detached row. Only one unbind per binding is allowed.
 */
package com.veltavio.zenraren.call.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.veltavio.zenraren.call.R;

public class CallHostListAdapter$CallHostViewHolder_ViewBinding implements Unbinder {
    private CallHostListAdapter.CallHostViewHolder target;

    /**
     * Each lookup is independent, so a layout change that removes any one of these ids makes
     * construction throw. It does not leave the field null.
     */
    public CallHostListAdapter$CallHostViewHolder_ViewBinding(CallHostListAdapter.CallHostViewHolder target, View source) {
        this.target = target;

        target.rlCallItem = Utils.findRequiredViewAsType(source, R.id.rlCallItem, "field 'rlCallItem'", RelativeLayout.class);
        target.imgCallHostCover = Utils.findRequiredViewAsType(source, R.id.imgCallHostCover, "field 'imgCallHostCover'", BaseDraweeView.class);
        target.tvAudioPlay = Utils.findRequiredViewAsType(source, R.id.tvAudioPlay, "field 'tvAudioPlay'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.tvCallHostName = Utils.findRequiredViewAsType(source, R.id.tvCallHostName, "field 'tvCallHostName'", TextView.class);
        target.imgSex = Utils.findRequiredViewAsType(source, R.id.imgSex, "field 'imgSex'", ImageView.class);
        target.tvUserIntro = Utils.findRequiredViewAsType(source, R.id.tvUserIntro, "field 'tvUserIntro'", TextView.class);
        target.tvCallCompletingRate = Utils.findRequiredViewAsType(source, R.id.tvCallCompletingRate, "field 'tvCallCompletingRate'", TextView.class);
        target.btnStartAudioCall = Utils.findRequiredViewAsType(source, R.id.btnStartAudioCall, "field 'btnStartAudioCall'", Button.class);
        target.btnStartVideoCall = Utils.findRequiredViewAsType(source, R.id.btnStartVideoCall, "field 'btnStartVideoCall'", Button.class);
        target.tvCallPrice = Utils.findRequiredViewAsType(source, R.id.tvCallPrice, "field 'tvCallPrice'", TextView.class);
        target.tvVideoPrice = Utils.findRequiredViewAsType(source, R.id.tvVideoPrice, "field 'tvVideoPrice'", TextView.class);
    }

    @Override
    public void unbind() {
        // The holder is copied to a local and this.target is nulled first, so a repeated call sees
        // null and throws before touching any field.
        CallHostListAdapter.CallHostViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The twelve resets below mirror the twelve lookups in the constructor, and a field added
        // there needs a matching line here.
        target.rlCallItem = null;
        target.imgCallHostCover = null;
        target.tvAudioPlay = null;
        target.tvCity = null;
        target.tvCallHostName = null;
        target.imgSex = null;
        target.tvUserIntro = null;
        target.tvCallCompletingRate = null;
        target.btnStartAudioCall = null;
        target.btnStartVideoCall = null;
        target.tvCallPrice = null;
        target.tvVideoPrice = null;
    }
}
