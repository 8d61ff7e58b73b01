package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * The warning that the platform sends a host: the title and the message, and a countdown in
 * seconds before the button can close it.
 */
public class LiveWarningDialog extends LiveTextDialog {

    private CountDownTimer timer;
    private String warnMessage;

    public LiveWarningDialog(Context context) {
        super(context, "警告");
    }

    public static LiveWarningDialog create(Context context, String title, String message) {
        LiveWarningDialog dialog = new LiveWarningDialog(context);
        dialog.setWarnTitle(title);
        dialog.setWarnMessage(message);
        return dialog;
    }

    public void setWarnTitle(String title) {
        titleView.setText(title);
    }

    public void setWarnMessage(String message) {
        warnMessage = message;
        setMessage(message);
    }

    /**
     * Counts the seconds down on the button, which stays disabled meanwhile when lock is set; at
     * zero the button closes the dialog, and the dialog closes itself when autoDismiss is set.
     */
    public void startCountdown(long seconds, final boolean lock, final boolean autoDismiss) {
        if (timer != null) {
            timer.cancel();
        }
        if (seconds <= 0) {
            actionButton.setEnabled(true);
            actionButton.setText("知道了");
            return;
        }
        actionButton.setEnabled(!lock);
        timer = new CountDownTimer(seconds * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                actionButton.setText("知道了(" + (millisUntilFinished + 999) / 1000 + ")");
            }

            @Override
            public void onFinish() {
                actionButton.setEnabled(true);
                actionButton.setText("知道了");
                if (autoDismiss) {
                    dismiss();
                }
            }
        };
        timer.start();
    }

    @Override
    public void dismiss() {
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }
}
