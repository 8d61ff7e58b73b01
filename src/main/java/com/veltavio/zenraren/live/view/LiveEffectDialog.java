package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The host's goods of the features menu (the types of the user's goods): 4 my dress-up, 5 the chat bubble. */
public class LiveEffectDialog extends LiveTextDialog {

    private final int type;

    public LiveEffectDialog(Activity activity, int type) {
        super(activity, type == 5 ? "酷炫气泡" : "我的装扮");
        this.type = type;
        refresh();
    }

    public static LiveEffectDialog show(Activity activity, int type) {
        return showing(new LiveEffectDialog(activity, type));
    }

    public void refresh() {
        setMessage(type == 5 ? "你在直播间发言时，消息显示在酷炫气泡里" : "你的装扮显示在直播间的头像框和标题栏上");
    }
}
