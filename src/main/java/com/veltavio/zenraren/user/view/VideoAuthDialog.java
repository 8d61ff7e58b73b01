package com.veltavio.zenraren.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.veltavio.zenraren.user.R;

/**
 * Tells how the certification video is recorded; its button (btnStartRecordVideo) goes to the
 * given listener, which closes the dialog and starts the camera.
 */
public class VideoAuthDialog extends Dialog {

    private final View.OnClickListener listener;

    public VideoAuthDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.Room_Dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_dialog_video_auth);
        findViewById(R.id.btnStartRecordVideo).setOnClickListener(listener);
    }
}
