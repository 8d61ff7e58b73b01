/*
 * Builds a titleless dialog anchored to the bottom of the screen at full width, with two option
 * views wired to the host's listeners and a cancel view that only dismisses.
 */
package com.veltavio.zenraren.imchat.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.veltavio.zenraren.imchat.R;

/**
 * The stranger inbox's menu at the bottom of the screen: ignore all (mark read) or delete all;
 * the host handles the taps by view id.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, View.OnClickListener clickListener, View.OnLongClickListener longClickListener) {
        super(context);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.im_chat_dialog_stranger_menu);
        setCanceledOnTouchOutside(true);
        // Both options share the same click and long-click listeners, so the host tells them apart
        // by view id.
        for (int id : new int[]{R.id.tvIgnoreStranger, R.id.tvDeleteStranger}) {
            View option = findViewById(id);
            option.setOnClickListener(clickListener);
            option.setOnLongClickListener(longClickListener);
        }
        findViewById(R.id.tvCancelStranger).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = getWindow();
        // Placement is skipped when the dialog has no window.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
