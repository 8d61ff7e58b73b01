/*
 * Binds the child views of a ReceiveVideoCallView to its fields and connects its refuse and accept
 * buttons to onViewClicked. The constructor looks up five display views and two buttons by id,
 * casts them, and gives each button a debounced click listener. Both listener views are cached
 * here. unbind, which may run only once, clears the target's seven fields and then detaches and
 * drops the two listeners.
 */
package com.veltavio.zenraren.call.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;

/**
 * Holds the bindings for one ReceiveVideoCallView until unbind runs. A null target marks them as
 * cleared.
 */
public class ReceiveVideoCallView_ViewBinding implements Unbinder {
    private ReceiveVideoCallView target;

    private View viewBtnRefuseCall;
    private View viewBtnReceiveVideoCall;

    /**
     * Every id here is required, so a layout lacking any of them, or holding a view of the wrong
     * type, fails in this constructor with an IllegalStateException naming the field.
     */
    public ReceiveVideoCallView_ViewBinding(final ReceiveVideoCallView target, View source) {
        this.target = target;

        View view;
        target.imgCallFromUser = Utils.findRequiredViewAsType(source, R.id.imgCallFromUser, "field 'imgCallFromUser'", PPAvatarDraweeView.class);
        target.tvCallFromUserName = Utils.findRequiredViewAsType(source, R.id.tvCallFromUserName, "field 'tvCallFromUserName'", TextView.class);
        target.tvInviteYouVideo = Utils.findRequiredViewAsType(source, R.id.tvInviteYouVideo, "field 'tvInviteYouVideo'", TextView.class);
        target.tvCallUsePrice = Utils.findRequiredViewAsType(source, R.id.tvCallUsePrice, "field 'tvCallUsePrice'", TextView.class);
        target.tvCallTip = Utils.findRequiredViewAsType(source, R.id.tvCallTip, "field 'tvCallTip'", TextView.class);
        // Each button is looked up as a plain view first, because the same instance is cast into
        // the field and also given the listener.
        view = Utils.findRequiredView(source, R.id.btnRefuseCall, "field 'btnRefuseCall' and method 'onViewClicked'");
        target.btnRefuseCall = Utils.castView(view, R.id.btnRefuseCall, "field 'btnRefuseCall'", Button.class);
        viewBtnRefuseCall = view;
        // Quick repeated taps are collapsed into one call, and the view passed in lets
        // onViewClicked switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReceiveVideoCall, "field 'btnReceiveVideoCall' and method 'onViewClicked'");
        target.btnReceiveVideoCall = Utils.castView(view, R.id.btnReceiveVideoCall, "field 'btnReceiveVideoCall'", Button.class);
        viewBtnReceiveVideoCall = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ReceiveVideoCallView target = this.target;
        // Throws on a second call, since the target reference was set to null during the first
        // one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgCallFromUser = null;
        target.tvCallFromUserName = null;
        target.tvInviteYouVideo = null;
        target.tvCallUsePrice = null;
        target.tvCallTip = null;
        target.btnRefuseCall = null;
        target.btnReceiveVideoCall = null;

        // Removing the listeners stops them from holding the target. The buttons must not be
        // clicked through this binding afterwards.
        viewBtnRefuseCall.setOnClickListener(null);
        viewBtnRefuseCall = null;
        viewBtnReceiveVideoCall.setOnClickListener(null);
        viewBtnReceiveVideoCall = null;
    }
}
