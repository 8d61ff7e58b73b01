/*
 * Binds the user's own VIP block on the privileges page: avatar, wealth level, the levels on
 * either side, and a line about progress to the next level. All values come from the item's
 * my-info bean. bindData decides which side labels and dots show from the level and the max-level
 * flag. Clicks only pass through VdsAgent.
 */
package com.veltavio.zenraren.live.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.widget.WealthLevelView;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BasePtrViewHolder;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveVipInfoBean;

/**
 * <pre>
 * desc   : 特权 - 我的身份
 * </pre>
 */
@Instrumented
public class LiveMineViewHolder extends BasePtrViewHolder<LiveVipInfoBean.LiveSpecialExtraItemBean> implements View.OnClickListener {

    private PPAvatarDraweeView avatarView;
    private TextView levelLeftView;
    private WealthLevelView wealthLevelView;
    private TextView levelRightView;
    private TextView nextLevelView;
    private final ImageView dotLeftView;
    private final ImageView dotRightView;

    public LiveMineViewHolder(View itemView, View.OnTouchListener touchListener) {
        super(itemView);

        avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.avatarIV);
        levelLeftView = (TextView) itemView.findViewById(R.id.levelLeftTV);
        wealthLevelView = (WealthLevelView) itemView.findViewById(R.id.wealthLevelIV);
        levelRightView = (TextView) itemView.findViewById(R.id.levelRightTV);
        nextLevelView = (TextView) itemView.findViewById(R.id.nextLevelTV);
        dotLeftView = (ImageView) itemView.findViewById(R.id.dotLeftIV);
        dotRightView = (ImageView) itemView.findViewById(R.id.dotRightIV);
    }

    @Override
    public void bindData(LiveVipInfoBean.LiveSpecialExtraItemBean data, int position) {
        // Expects data and its my-info bean to be present, since both are dereferenced directly.
        LiveVipInfoBean.LiveVipMyInfoBean vipBean = data.getMyInfo();
        avatarView.setImageFromUrl(vipBean.getAvatar());
        wealthLevelView.setLevel(vipBean.getLevel());
        // The labels show the levels on each side: at level 5 they read LV4 and LV6. At level 0
        // the left text would read LV-1, which the level check below hides.
        levelLeftView.setText("LV" + String.valueOf(vipBean.getLevel() - 1));
        levelRightView.setText("LV" + String.valueOf(vipBean.getLevel() + 1));

        // Dots follow their labels' visibility, so a recycled holder shows each dot again
        // when rebinding to a level that needs it.
        if (!vipBean.isLevelIsMax()) {
            levelRightView.setVisibility(View.VISIBLE);
            dotRightView.setVisibility(View.VISIBLE);
            // Fills in the remaining experience and the next level from the bean. For example, a
            // left exp of 300 and a next level of 6 produce a prompt to spend 300 more to reach
            // LV6.
            nextLevelView.setText(String.format("再消费%s趣豆可升级为LV%s", vipBean.getLeftExp(), vipBean.getNextLevel()));
        } else {
            // INVISIBLE rather than GONE keeps the right side's space, so the avatar and level
            // stay in place at the top level.
            levelRightView.setVisibility(View.INVISIBLE);
            dotRightView.setVisibility(View.INVISIBLE);
            nextLevelView.setText(String.format("你已经是最高级 LV%s", vipBean.getLevel()));
        }

        // A level of 0 or below has no lower level to show, so the left label and dot are hidden.
        if (vipBean.getLevel() <= 0) {
            levelLeftView.setVisibility(View.INVISIBLE);
            dotLeftView.setVisibility(View.INVISIBLE);
        } else {
            levelLeftView.setVisibility(View.VISIBLE);
            dotLeftView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // ignored
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to VdsAgent; the holder takes no other action.
        VdsAgent.onClick(this, v);
    }
}
