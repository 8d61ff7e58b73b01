/*
 * Builds a one-image dialog on top of LiveTextDialog. The constructor adds the ad picture under
 * the title. The action button closes the dialog and then opens the ad's link.
 */
package com.veltavio.zenraren.live.view;

import android.app.Activity;
import android.text.TextUtils;

import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.utils.ActionRouter;

import cn.evterix.library.widget.fresco.BaseDraweeView;

/** The advertisement of a room, shown once: its picture; a tap opens its link. */
public class AdvertisingDialog extends LiveTextDialog {

    private final LiveAdvertisingInfo info;

    /**
     * info must not be null, since the constructor reads its image URL at once.
     */
    public AdvertisingDialog(Activity activity, LiveAdvertisingInfo info) {
        super(activity, "");
        this.info = info;
        BaseDraweeView image = new BaseDraweeView(activity);
        image.setImageFromUrl(info.getImgUrl());
        // Converts 240 dp to pixels. At density 3.0 that is 720, so the picture is a 720 by 720 px
        // square.
        int size = (int) (240 * activity.getResources().getDisplayMetrics().density);
        ((android.widget.LinearLayout) titleView.getParent()).addView(image, 1, new android.widget.LinearLayout.LayoutParams(size, size));
        actionButton.setText("去看看");
    }

    public static AdvertisingDialog show(Activity activity, LiveAdvertisingInfo info) {
        return showing(new AdvertisingDialog(activity, info));
    }

    @Override
    protected void onAction() {
        // The dialog is dismissed before routing. An empty relation only closes it.
        dismiss();
        if (!TextUtils.isEmpty(info.getRelation())) {
            ActionRouter.route(info.getRelation());
        }
    }
}
