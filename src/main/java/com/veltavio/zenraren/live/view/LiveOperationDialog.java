package com.veltavio.zenraren.live.view;

import android.app.Activity;

/**
 * The pages of the watch screen's "more" menu that explain a feature: 1 the honour title, 2 the
 * car, 3 the red name, 5 the chat bubble (the types of the user's goods).
 */
public class LiveOperationDialog extends LiveTextDialog {

    static String titleOf(int type) {
        switch (type) {
            case 1:
                return "荣誉称号";
            case 2:
                return "酷炫座驾";
            case 3:
                return "红名特权";
            case 5:
                return "酷炫气泡";
            default:
                return "玩法说明";
        }
    }

    static String messageOf(int type) {
        switch (type) {
            case 1:
                return "称号显示在你的名字旁，直播间里人人可见";
            case 2:
                return "进入直播间时，你的座驾随你一同登场";
            case 3:
                return "你在直播间发言时，名字显示为红色";
            case 5:
                return "你在直播间发言时，消息显示在酷炫气泡里";
            default:
                return "在直播间送礼即可参与" + titleOf(type);
        }
    }

    public LiveOperationDialog(Activity activity, int type) {
        super(activity, titleOf(type));
        setMessage(messageOf(type));
    }

    public static LiveOperationDialog show(Activity activity, int type) {
        return showing(new LiveOperationDialog(activity, type));
    }
}
