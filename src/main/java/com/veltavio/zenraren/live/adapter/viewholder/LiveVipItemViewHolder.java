/*
 * Binds one privilege row: icon, title, description, and an unlock badge that shows only when the
 * item names an unlock level.
 */
package com.veltavio.zenraren.live.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveVipInfoBean;

public class LiveVipItemViewHolder extends BasePtrViewHolder<LiveVipInfoBean.LiveSpecialExtraItemBean> {

    private BaseDraweeView iconView;
    private TextView titleView;
    private TextView descView;
    private TextView unlockView;

    public LiveVipItemViewHolder(View itemView) {
        super(itemView);

        iconView = (BaseDraweeView) itemView.findViewById(R.id.live_vip_icon_tv);
        titleView = (TextView) itemView.findViewById(R.id.live_vip_title_tv);
        descView = (TextView) itemView.findViewById(R.id.live_vip_desc_tv);
        unlockView = (TextView) itemView.findViewById(R.id.live_vip_unlock_tv);
    }

    @Override
    public void bindData(LiveVipInfoBean.LiveSpecialExtraItemBean data, int position) {
        // A null item leaves the recycled views showing what they last held.
        if (data != null) {
            iconView.setImageFromUrl(data.getIcon());
            descView.setText(data.getDescription());
            titleView.setText(data.getTitle());

            if (!StringUtils.isEmpty(data.getUnlockLevel())) {
                // An unlock level of "3" renders as VIP3解锁.
                unlockView.setText(String.format("VIP%s解锁", data.getUnlockLevel()));
                unlockView.setVisibility(View.VISIBLE);
            } else {
                // GONE removes the badge and its space. It is set explicitly so a recycled row
                // does not keep the previous item's badge.
                unlockView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // ignored
    }
}
