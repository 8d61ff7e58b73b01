/*
 * Connects the bound fields of AttentionFragment to views in its inflated layout and routes clicks
 * on the empty-state button to onViewClicked. The constructor looks each view up by id and fails
 * if a required view is missing or of the wrong type. unbind nulls those fields and detaches the
 * click listener, and it can succeed only once per binding.
 */
package com.veltavio.zenraren.module.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.R;

public class AttentionFragment_ViewBinding implements Unbinder {
    private AttentionFragment target;

    /**
     * Kept so unbind can detach the listener from the button after the fragment's own field is
     * cleared.
     */
    private View btnEmptyView;

    @UiThread
    public AttentionFragment_ViewBinding(final AttentionFragment target, View source) {
        this.target = target;

        View view;
        target.mImgEmpty = Utils.findRequiredViewAsType(source, R.id.imgEmpty, "field 'mImgEmpty'", ImageView.class);
        target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tvEmpty, "field 'mTvEmpty'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btnEmpty, "field 'mBtnEmpty' and method 'onViewClicked'");
        target.mBtnEmpty = Utils.castView(view, R.id.btnEmpty, "field 'mBtnEmpty'", Button.class);
        btnEmptyView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap starts login once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.llEmpty, "field 'mLlEmpty'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionFragment target = this.target;
        // A second unbind throws rather than passing silently, since target is nulled by the first
        // call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgEmpty = null;
        target.mTvEmpty = null;
        target.mBtnEmpty = null;
        target.mLlEmpty = null;

        btnEmptyView.setOnClickListener(null);
        btnEmptyView = null;
    }
}
