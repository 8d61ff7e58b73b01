/*
 * A focusable popup, inflated from a layout with one delete entry and dropped below an anchor,
 * that closes itself before calling the given listener.
 */
package com.veltavio.zenraren.comment.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.evmeza.comment.R;

/**
 * The owner's menu on a comment's page: one entry, delete.
 */
public class CommentOperationPopupWindow extends PopupWindow {

    public interface OnDeleteClickListener {
        void onDelete();
    }

    public CommentOperationPopupWindow(Activity activity, final OnDeleteClickListener listener) {
        // The final true makes the window focusable, so it takes key input and back closes it. The
        // content is inflated with a null parent because the popup supplies its own.
        super(LayoutInflater.from(activity).inflate(R.layout.moment_comment_operation_popup, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touches outside the window dismiss it.
        setOutsideTouchable(true);
        getContentView().findViewById(R.id.tvDel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs. The listener must not be null,
                // or the click throws.
                dismiss();
                listener.onDelete();
            }
        });
    }

    public void showAt(View anchor) {
        showAsDropDown(anchor);
    }
}
