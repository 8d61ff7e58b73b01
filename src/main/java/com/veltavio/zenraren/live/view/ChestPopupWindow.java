package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavio.zenraren.live.model.LiveChestPirateBean;

/** The popup of the pirate chest: who sent it, how many are left, and the countdown. */
public class ChestPopupWindow extends PopupWindow {

    private final TextView text;
    private LiveChestPirateBean chestBean;

    public ChestPopupWindow(Context context) {
        super(context);
        text = LivePopupText.create(context);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setChestBean(LiveChestPirateBean chestBean) {
        this.chestBean = chestBean;
    }

    /** While the chest counts down: the seconds before it opens. */
    public void showCountdown(View anchor) {
        text.setText(chestBean == null ? "" : describe() + "\n" + chestBean.getCountDown() + "秒后开启");
        showAsDropDown(anchor);
    }

    /** The chest is open: how many are left. */
    public void showDefault(View anchor) {
        text.setText(chestBean == null ? "" : describe() + "\n剩余" + chestBean.getLeftNum() + "个");
        showAsDropDown(anchor);
    }

    private String describe() {
        return (chestBean.getSendName() == null ? "" : chestBean.getSendName()) + "的海盗宝箱";
    }
}
