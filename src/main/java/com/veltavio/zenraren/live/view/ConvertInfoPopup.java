/*
 * Shows one text bubble, built by LivePopupText, in a popup sized to its content. Each bind method
 * replaces that text from a VIP bag, an exchange item or a prop detail, and a null argument leaves
 * the previous text in place. The caller positions and shows the popup. hide and dismissIfShowing
 * dismiss it only when it is showing.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.live.model.LiveConvertItemBean;
import com.veltavio.zenraren.live.model.LiveVipInfoBean;

/** The popup held over a prop, a bag or an exchange item: what it is. */
public class ConvertInfoPopup extends PopupWindow {

    private final TextView text;

    public ConvertInfoPopup(Context context) {
        super(context);
        text = LivePopupText.create(context);
        setContentView(text);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** A VIP bag: its name and what it holds. */
    public void setData(LiveVipInfoBean.LiveLevelUpBagItemBean bag) {
        if (bag != null) {
            // The description goes on a second line only when it is not null, so an empty
            // description still adds the line break.
            text.setText(bag.getName() + (bag.getDescription() == null ? "" : "\n" + bag.getDescription()));
        }
    }

    public void bindConvertItem(LiveConvertItemBean item) {
        if (item != null) {
            text.setText(item.getDirectName() + (item.getDirectDescription() == null ? "" : "\n" + item.getDirectDescription()));
        }
    }

    public void bindPropDetail(LivePropDetailInfo info) {
        setPropInfo(info);
    }

    public void setPropInfo(LivePropDetailInfo info) {
        if (info != null) {
            text.setText(String.valueOf(info));
        }
    }

    public void hide() {
        dismissIfShowing();
    }

    public void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
