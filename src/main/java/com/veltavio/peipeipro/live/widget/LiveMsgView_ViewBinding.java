/*
 * Connects LiveMsgView's RecyclerView and new-message icon by id, and routes debounced clicks on
 * the icon to onViewClicked. The icon view is kept so that unbind can remove its listener. unbind
 * clears the target's fields and throws if called a second time.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.peipeipro.live.R;

public class LiveMsgView_ViewBinding implements Unbinder {
    private LiveMsgView target;
    private View newMessageView;

    @UiThread
    public LiveMsgView_ViewBinding(LiveMsgView target) {
        this(target, target);
    }

    @UiThread
    public LiveMsgView_ViewBinding(final LiveMsgView target, View source) {
        this.target = target;

        View view;
        // Throws with the field name in its message if the layout lacks this id or holds a
        // different type.
        target.mRecyclerViewMsg = Utils.findRequiredViewAsType(source, R.id.recyclerViewMsg, "field 'mRecyclerViewMsg'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.ivNewMessage, "field 'mIvNewMessage' and method 'onViewClicked'");
        target.mIvNewMessage = Utils.castView(view, R.id.ivNewMessage, "field 'mIvNewMessage'", ImageView.class);
        newMessageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveMsgView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeat call fail at the check above.
        this.target = null;

        target.mRecyclerViewMsg = null;
        target.mIvNewMessage = null;

        newMessageView.setOnClickListener(null);
        newMessageView = null;
    }
}
