/*
 * Binds the host-apply screen. The constructor stores six views into the activity's fields. For
 * the protocol link and the apply button, it also attaches debouncing click listeners that forward
 * to onViewClicked and keeps those two views so unbind can detach them. unbind sets the fields to
 * null, removes both listeners and drops the saved views. A missing id or wrong type throws during
 * construction.
 */
package com.veltavio.zenraren.call.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class CallHostApplyActivity_ViewBinding implements Unbinder {
    private CallHostApplyActivity target;

    /**
     * Kept only so unbind can remove this view's click listener after the activity's fields are
     * cleared.
     */
    private View userProtocolView;
    private View applyChatHostView;

    public CallHostApplyActivity_ViewBinding(CallHostApplyActivity target, View view) {
        this.target = target;

        target.linContent = Utils.findRequiredViewAsType(view, R.id.linContent, "field 'linContent'", LinearLayout.class);
        target.cbSelect = Utils.findRequiredViewAsType(view, R.id.cbSelect, "field 'cbSelect'", CheckBox.class);
        target.tvAgree = Utils.findRequiredViewAsType(view, R.id.tvAgree, "field 'tvAgree'", TextView.class);
        // Uses findRequiredView plus castView because the raw View is also needed to set the
        // listener. The message names both the field and the method in case the lookup fails.
        View tvUserProtocol = Utils.findRequiredView(view, R.id.tvUserProtocol, "field 'tvUserProtocol' and method 'onViewClicked'");
        target.tvUserProtocol = Utils.castView(tvUserProtocol, R.id.tvUserProtocol, "field 'tvUserProtocol'", TextView.class);
        userProtocolView = tvUserProtocol;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so a fast double tap calls onViewClicked once.
        tvUserProtocol.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.relUserProtocol = Utils.findRequiredViewAsType(view, R.id.relUserProtocol, "field 'relUserProtocol'", RelativeLayout.class);
        View tvApplyChatHost = Utils.findRequiredView(view, R.id.tvApplyChatHost, "field 'tvApplyChatHost' and method 'onViewClicked'");
        target.tvApplyChatHost = Utils.castView(tvApplyChatHost, R.id.tvApplyChatHost, "field 'tvApplyChatHost'", TextView.class);
        applyChatHostView = tvApplyChatHost;
        tvApplyChatHost.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        CallHostApplyActivity target = this.target;
        // A repeated unbind throws here, before the listener removal below would dereference the
        // already-null saved views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.linContent = null;
        target.cbSelect = null;
        target.tvAgree = null;
        target.tvUserProtocol = null;
        target.relUserProtocol = null;
        target.tvApplyChatHost = null;

        // The listeners reach the activity through target, so they are removed along with the
        // field references.
        userProtocolView.setOnClickListener(null);
        userProtocolView = null;
        applyChatHostView.setOnClickListener(null);
        applyChatHostView = null;
    }
}
