package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The hint over the banana chest: how to open it while it counts down, and when it is ready. */
public class TipPopupWindow extends PopupWindow {

    private final TextView text;

    public TipPopupWindow(Context context) {
        super(context);
        text = LivePopupText.create(context);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
    }

    /** The chest can be opened now. */
    public void prepareShow() {
        text.setText("点击抢香蕉");
    }

    /** The chest is still counting down. */
    public void prepareHide() {
        text.setText("宝箱倒计时结束后可以抢");
    }
}
