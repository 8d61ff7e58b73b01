/*
 * Binds one voice room home banner page: createView builds a single image view, and UpdateUI fills
 * it for each position the banner shows.
 */
package com.veltavio.zenraren.call.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.veltavio.zenraren.call.bean.ChatRoomHomeBannerInfo;
import com.veltavio.zenraren.common.utils.ActionRouter;

/**
 * One page of the voice room home banner: its image, and a tap follows its relation.
 */
public class ChatRoomBannerHolder implements Holder<ChatRoomHomeBannerInfo> {
    private BaseDraweeView imageView;

    @Override
    public View createView(Context context) {
        // One view per holder, kept in the field so that UpdateUI can fill it.
        imageView = new BaseDraweeView(context);
        return imageView;
    }

    @Override
    public void UpdateUI(Context context, int position, final ChatRoomHomeBannerInfo data) {
        // data must not be null.
        imageView.setImageFromUrl(data.getImg());
        // A new listener is set on every bind, so a reused page always follows the banner it
        // currently shows. An empty relation makes the tap do nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.getRelation())) {
                    ActionRouter.route(data.getRelation());
                }
            }
        });
    }
}
