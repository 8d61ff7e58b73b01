/*
 * Wires DialogSelectApplyHostType's views. The video, call and close images get their fields set
 * and a debounced click listener that forwards to onViewClicked, while relContent is only looked
 * up and assigned. unbind clears all four fields and the three listeners, and it may run once.
 */
package com.veltavio.zenraren.call.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.veltavio.zenraren.call.R;

public class DialogSelectApplyHostType_ViewBinding implements Unbinder {
    private DialogSelectApplyHostType target;

    private View imgVideoView;
    private View imgCallView;
    private View imgCloseView;

    public DialogSelectApplyHostType_ViewBinding(DialogSelectApplyHostType target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imgVideo, "field 'imgVideo' and method 'onViewClicked'");
        target.imgVideo = Utils.castView(view, R.id.imgVideo, "field 'imgVideo'", ImageView.class);
        // The view is kept so unbind can remove this listener; imgCallView and imgCloseView serve
        // the same purpose.
        imgVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgCall, "field 'imgCall' and method 'onViewClicked'");
        target.imgCall = Utils.castView(view, R.id.imgCall, "field 'imgCall'", ImageView.class);
        imgCallView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgClose, "field 'imgClose' and method 'onViewClicked'");
        target.imgClose = Utils.castView(view, R.id.imgClose, "field 'imgClose'", ImageView.class);
        imgCloseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // findRequiredViewAsType combines the lookup and the cast, and throws if the id is absent
        // or the view is not a RelativeLayout.
        target.relContent = Utils.findRequiredViewAsType(source, R.id.relContent, "field 'relContent'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        DialogSelectApplyHostType target = this.target;
        // Calling unbind twice throws, since the first call sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.imgVideo = null;
        target.imgCall = null;
        target.imgClose = null;
        // relContent has no saved view field because no listener was attached to it.
        target.relContent = null;

        imgVideoView.setOnClickListener(null);
        imgVideoView = null;
        imgCallView.setOnClickListener(null);
        imgCallView = null;
        imgCloseView.setOnClickListener(null);
        imgCloseView = null;
    }
}
