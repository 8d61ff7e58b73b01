package com.veltavio.zenraren.live.view;

import android.content.Context;

import com.veltavio.zenraren.common.live4chat.callback.ChatDialogCallback;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.model.event.EventShowFamilyDialog;

/** The host's family, once made ("我的家族" of his room's features; in create mode right after making it): its button shows the family. */
public class LiveSettingDialog extends LiveTextDialog {

    private ChatDialogCallback callback;
    private boolean createMode;

    public LiveSettingDialog(Context context) {
        super(context, "我的家族");
        actionButton.setText("家族成员");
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
        setMessage(createMode ? "家族创建成功" : "家族已创建");
    }

    @Override
    protected void onAction() {
        dismiss();
        EventBusUtils.post(new EventShowFamilyDialog());
    }
}
