package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.model.event.EventShowFamilyDialog;

/** The host's family not made yet ("我的家族" of his room's features): its button shows the family. */
public class LiveOptionDialog extends LiveTextDialog {

    public LiveOptionDialog(Activity activity) {
        super(activity, "我的家族");
        setMessage("家族待创建");
        actionButton.setText("查看家族");
    }

    public static LiveOptionDialog show(Activity activity) {
        return showing(new LiveOptionDialog(activity));
    }

    @Override
    protected void onAction() {
        dismiss();
        EventBusUtils.post(new EventShowFamilyDialog());
    }
}
