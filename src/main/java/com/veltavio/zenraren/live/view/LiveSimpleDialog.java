package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The host's fan club in brief, from the host's menu. */
public class LiveSimpleDialog extends LiveTextDialog {

    public LiveSimpleDialog(Activity activity) {
        super(activity, "粉丝团");
        setMessage("粉丝加入粉丝团后，名字前会显示你的粉丝团印记");
    }

    public static LiveSimpleDialog show(Activity activity) {
        return showing(new LiveSimpleDialog(activity));
    }
}
