/*
 * Connects LiveInputSendView to its inflated layout. It finds the edit field, send button, menu
 * icon and danmu icon by id, stores them in the target's fields, and attaches debouncing click
 * listeners that call the matching click methods. The clicked views are kept so that unbind can
 * detach their listeners. unbind may run only once; a second call throws IllegalStateException.
 */
package com.veltavio.peipeipro.live.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.peipeipro.live.R;

public class LiveInputSendView_ViewBinding implements Unbinder {
    private LiveInputSendView target;
    private View sendView;
    private View menuView;
    private View danmuView;

    @UiThread
    public LiveInputSendView_ViewBinding(LiveInputSendView target) {
        // Uses the target view itself as the root for every id lookup.
        this(target, target);
    }

    @UiThread
    public LiveInputSendView_ViewBinding(final LiveInputSendView target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the field name in its message if the layout lacks that
        // id or the view has a different type.
        target.mEtReply = Utils.findRequiredViewAsType(source, R.id.etReply, "field 'mEtReply'", AppCompatEditText.class);
        view = Utils.findRequiredView(source, R.id.btSend, "field 'mBtSend' and method 'onSendClicked'");
        target.mBtSend = Utils.castView(view, R.id.btSend, "field 'mBtSend'", Button.class);
        sendView = view;
        // The debouncing listener ignores a click that arrives right after another one, which
        // keeps a double tap from sending twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSendClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMenu, "field 'mIvMenu' and method 'onMenuClicked'");
        target.mIvMenu = Utils.castView(view, R.id.ivMenu, "field 'mIvMenu'", ImageView.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMenuClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivDanmu, "field 'mIvDanmu' and method 'onDanmuClicked'");
        target.mIvDanmu = Utils.castView(view, R.id.ivDanmu, "field 'mIvDanmu'", ImageView.class);
        danmuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDanmuClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveInputSendView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes a repeat unbind fail at the check above instead of touching
        // fields that are already cleared.
        this.target = null;

        target.mEtReply = null;
        target.mBtSend = null;
        target.mIvMenu = null;
        target.mIvDanmu = null;

        // The stored views still exist after the target's fields are nulled, so their listeners
        // are removed through these references.
        sendView.setOnClickListener(null);
        sendView = null;
        menuView.setOnClickListener(null);
        menuView = null;
        danmuView.setOnClickListener(null);
        danmuView = null;
    }
}
