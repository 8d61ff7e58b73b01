package com.veltavio.zenraren.live.view;

import android.content.Context;

import com.veltavio.zenraren.common.live4chat.callback.ChatDialogCallback;

/** The host's chat settings; in create mode it is the first setting of a new room. */
public class LiveSettingDialog extends LiveTextDialog {

    private ChatDialogCallback callback;
    private boolean createMode;

    public LiveSettingDialog(Context context) {
        super(context, "聊天设置");
    }

    public static LiveSettingDialog create(Context context) {
        return new LiveSettingDialog(context);
    }

    public void setCallback(ChatDialogCallback callback) {
        this.callback = callback;
    }

    public void setCreateMode(boolean createMode) {
        this.createMode = createMode;
    }

    public void refresh() {
        setMessage(createMode ? "设置直播间的聊天方式" : "修改直播间的聊天方式");
    }
}
