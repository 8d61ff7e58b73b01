/*
 * A non-cancelable dialog with a spinner and a fixed wait text, laid out in code, that a view
 * shows while its request runs and must dismiss itself.
 */
package com.veltavio.zenraren.common.live4chat.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A "please wait" dialog a view owns and shows while its request runs.
 */
public class LoadingDialogHelper extends Dialog {
    public LoadingDialogHelper(Context context) {
        super(context);
        // The back key and outside taps cannot close it, so the owner has to call dismiss.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(getContext());
        content.setGravity(Gravity.CENTER);
        // 16dp converted to pixels, e.g. 48 px at density 3.
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(getContext()));
        TextView text = new TextView(getContext());
        text.setText("请稍候...");
        content.addView(text);
        setContentView(content);
    }
}
