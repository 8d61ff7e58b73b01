package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The rules a host keeps while on air. */
public class LiveTipDialog extends LiveTextDialog {

    public LiveTipDialog(Activity activity) {
        super(activity, "直播须知");
        setMessage("请文明直播，禁止发布违规内容，违规将被警告或关闭直播间。");
    }

    public static LiveTipDialog show(Activity activity) {
        return showing(new LiveTipDialog(activity));
    }
}
