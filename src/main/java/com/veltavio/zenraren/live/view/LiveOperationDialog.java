package com.veltavio.zenraren.live.view;

import android.app.Activity;

/**
 * The pages of the watch screen's "more" menu that explain a feature: 1 the fan club, 2 the
 * guard, 3 the lucky wheel, 5 the room rules.
 */
public class LiveOperationDialog extends LiveTextDialog {

    static String titleOf(int type) {
        switch (type) {
            case 1:
                return "粉丝团";
            case 2:
                return "守护";
            case 3:
                return "幸运转盘";
            case 5:
                return "直播间规则";
            default:
                return "玩法说明";
        }
    }

    public LiveOperationDialog(Activity activity, int type) {
        super(activity, titleOf(type));
        setMessage("在直播间送礼即可参与" + titleOf(type));
    }

    public static LiveOperationDialog show(Activity activity, int type) {
        return showing(new LiveOperationDialog(activity, type));
    }
}
