package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.common.event.live.LiveBananaEndInfo;

/** The result of a banana chest: how many joined, the best share and who took part. */
public class BananaDialog extends LiveTextDialog {

    private String hostUuid;

    public BananaDialog(Activity activity) {
        super(activity, "香蕉宝箱");
    }

    public static BananaDialog create(Activity activity) {
        return new BananaDialog(activity);
    }

    public void setData(LiveBananaEndInfo info, String hostUuid) {
        this.hostUuid = hostUuid;
        if (info == null) {
            return;
        }
        setMessage(info.getIntoNum() + "人参与，共开出" + info.getLotteryCount() + "份\n手气最佳："
                + info.getMostTqbean() + "\n" + (info.getAllNickName() == null ? "" : info.getAllNickName()));
    }
}
