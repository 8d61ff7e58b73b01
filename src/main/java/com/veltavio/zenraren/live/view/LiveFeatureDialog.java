/*
 * Shows a fixed explanatory message in a LiveTextDialog titled with the room features. show builds
 * and displays it, and setCallback only stores the host's activity next to the host uuid.
 */
package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.live.activity.StartLiveActivity;

/** The host's room features, from the host's menu. */
public class LiveFeatureDialog extends LiveTextDialog {

    private final String hostUuid;
    private StartLiveActivity callback;

    public LiveFeatureDialog(Activity activity, String hostUuid) {
        super(activity, "直播间功能");
        this.hostUuid = hostUuid;
        setMessage("连线、粉丝团和礼物特效可在更多菜单中打开");
    }

    public static LiveFeatureDialog show(Activity activity, String hostUuid) {
        return showing(new LiveFeatureDialog(activity, hostUuid));
    }

    public void setCallback(StartLiveActivity callback) {
        this.callback = callback;
    }
}
