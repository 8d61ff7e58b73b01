/*
 * Binds the two views that CallInvitationFragment marks with @BindView, looking up their ids in
 * the source view, and clears both fields again on unbind.
 */
package com.veltavio.zenraren.call.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class CallInvitationFragment_ViewBinding implements Unbinder {
    private CallInvitationFragment target;

    public CallInvitationFragment_ViewBinding(CallInvitationFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or is not of the requested type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mLoadingBar = Utils.findRequiredViewAsType(source, R.id.load_bar_layout, "field 'mLoadingBar'", LoadingLayout.class);
    }

    @Override
    public void unbind() {
        CallInvitationFragment target = this.target;
        // A second unbind throws, because target was set to null by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mLoadingBar = null;
    }
}
