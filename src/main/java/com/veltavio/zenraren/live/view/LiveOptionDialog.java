package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The host's choice of who may chat in the room. */
public class LiveOptionDialog extends LiveTextDialog {

    public LiveOptionDialog(Activity activity) {
        super(activity, "发言设置");
        setMessage("当前所有人可以发言");
    }

    public static LiveOptionDialog show(Activity activity) {
        return showing(new LiveOptionDialog(activity));
    }
}
