/*
 * Shows the ad picture as a square popup. setData binds an ad, and a tap opens its link, if there
 * is one, then closes the popup.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.utils.ActionRouter;

import cn.evterix.library.widget.fresco.BaseDraweeView;

/** The small advertisement of the watch screen: its picture; a tap opens its link. */
public class AdvertisingPopup extends PopupWindow implements View.OnClickListener {

    private final BaseDraweeView image;
    private LiveAdvertisingInfo info;

    public AdvertisingPopup(Context context) {
        super(context);
        image = new BaseDraweeView(context);
        image.setOnClickListener(this);
        setContentView(image);
        // Converts 80 dp to pixels, truncated. At density 2.75 that gives 220 px each way.
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        setWidth(size);
        setHeight(size);
    }

    public void setData(LiveAdvertisingInfo info) {
        // null is allowed here. It clears the stored ad, so a later tap only dismisses the popup.
        this.info = info;
        image.setImageFromUrl(info == null ? null : info.getImgUrl());
    }

    @Override
    public void onClick(View v) {
        if (info != null && !TextUtils.isEmpty(info.getRelation())) {
            ActionRouter.route(info.getRelation());
        }
        // The popup is dismissed on every tap, with or without a link.
        dismiss();
    }
}
