/*
 * Bottom sheet of a video call with a picture toggle, a report entry and a cancel button; each tap
 * closes the sheet and then hands the choice to the listener given at construction.
 */
package com.veltavio.zenraren.call.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.activity.BaseActivity;

/**
 * More options of a video call: hide or show this side's picture, and report the other side.
 */
public class MoreOptionsDialog extends Dialog implements View.OnClickListener {
    public interface OnOptionListener {
        /** The picture option was tapped; its text view tells (selected) whether the picture is hidden. */
        void onVideoOptionClick(TextView tvImgSize);

        void onShareClick();
    }

    private final OnOptionListener listener;
    private TextView tvHideVideo;

    public MoreOptionsDialog(BaseActivity activity, OnOptionListener listener) {
        // Uses the same bottom-panel style as the gift panel.
        super(activity, R.style.Gift_Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_more_options);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        // Kept so the listener gets this very view and can read or flip its selected state.
        tvHideVideo = (TextView) findViewById(R.id.tvHideMyVideo);
        tvHideVideo.setOnClickListener(this);
        findViewById(R.id.tvReportCallUser).setOnClickListener(this);
        findViewById(R.id.tvCancelMoreOptions).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Dismissed before anything else, so cancel, or any tap with no listener, only closes the
        // sheet.
        dismiss();
        if (listener == null) {
            return;
        }
        if (id == R.id.tvHideMyVideo) {
            listener.onVideoOptionClick(tvHideVideo);
        } else if (id == R.id.tvReportCallUser) {
            // The report entry reaches the listener through onShareClick.
            listener.onShareClick();
        }
    }
}
