/*
 * Holds one row of a message list that shows a family's icon and name. The icon is shaped once at
 * construction, and the text and image are filled in on each bind.
 */
package com.veltavio.zenraren.live.adapter.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.veltavio.zenraren.common.live4chat.view.LiveMsgTextView;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.live.R;

public class LiveFamilyIconViewHolder extends RecyclerView.ViewHolder {

    private BaseDraweeView iconView;
    private TextView nameView;

    public LiveFamilyIconViewHolder(View itemView) {
        super(itemView);
        // Requires the item view to already carry layout params, as it does when inflated with a
        // parent. Both sides are then forced to wrap content.
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        nameView = (TextView) itemView.findViewById(R.id.live_msg_family_name_tv);
        iconView = (BaseDraweeView) itemView.findViewById(R.id.live_msg_family_icon_iv);
        iconView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // A transparent placeholder leaves the slot empty while the image loads.
        iconView.getHierarchy().setPlaceholderImage(R.color.transparent);

        RoundingParams roundingParams = new RoundingParams();
        // Rounds every corner by 7dp, converted to pixels for the current screen density.
        roundingParams.setCornersRadius(DensityUtils.dp2px(itemView.getContext(), 7.0F));
        iconView.getHierarchy().setRoundingParams(roundingParams);
    }

    public void bindFamilyInfo(String name, String iconUrl) {
        nameView.setText(name);
        iconView.setImageFromUrl(iconUrl);
        // Runs after the plain setText with the same name, so whatever renderText applies to the
        // view is what stays visible.
        LiveMsgTextView.renderText(nameView, name);
    }
}
