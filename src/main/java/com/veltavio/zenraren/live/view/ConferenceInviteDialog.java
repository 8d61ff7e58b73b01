package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** Shown to a host while his co-hosting invitation waits for an answer. */
public class ConferenceInviteDialog extends LiveTextDialog {

    public ConferenceInviteDialog(Activity activity) {
        super(activity, "连线邀请");
        setMessage("已发送连线邀请，等待对方接受");
        actionButton.setText("取消");
    }

    public static ConferenceInviteDialog show(Activity activity) {
        return showing(new ConferenceInviteDialog(activity));
    }
}
