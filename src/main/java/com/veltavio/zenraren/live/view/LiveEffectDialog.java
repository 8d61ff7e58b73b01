package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The host's effects: 4 the gift effects, 5 the advanced gift effects. */
public class LiveEffectDialog extends LiveTextDialog {

    private final int type;

    public LiveEffectDialog(Activity activity, int type) {
        super(activity, type == 5 ? "高级礼物特效" : "礼物特效");
        this.type = type;
        refresh();
    }

    public static LiveEffectDialog show(Activity activity, int type) {
        return showing(new LiveEffectDialog(activity, type));
    }

    public void refresh() {
        setMessage(type == 5 ? "观众送出高级礼物时播放全屏特效" : "观众送出礼物时播放礼物特效");
    }
}
