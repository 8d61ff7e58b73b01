/*
 * Binds blocked-account rows showing nickname, avatar and a block button. While an entry is
 * blocked the button reads 解除 and forwards clicks to the listener supplied by the owner. Once
 * unblocked it reads 已解除, is drawn selected and gets null instead of that listener. The adapter
 * handles avatar and name taps itself: it reads the BlockItemBean stored as the view's tag and
 * opens that account's home tab. The same bean is stored on the button, so the unblock listener
 * can recover the entry from the clicked view's tag.
 */
package com.veltavio.zenraren.module.user.adapter;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.base.utils.CommonViewHolder;
import com.veltavio.base.widget.fresco.AvatarDraweeView;
import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.model.BlockItemBean;

/**
 * 黑名单列表
 */
public class BlockListAdapter extends me.drakeet.multitype.ItemViewBinder<BlockItemBean, CommonViewHolder> implements View.OnClickListener {
    /**
     * Supplied by the owner and shared by all rows, but attached only to rows that are still
     * blocked.
     */
    private View.OnClickListener unblockListener;

    @NonNull
    @Override
    protected CommonViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return CommonViewHolder.create(parent, R.layout.user_block_item);
    }

    public BlockListAdapter(View.OnClickListener listener) {
        this.unblockListener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull CommonViewHolder holder, @NonNull BlockItemBean user) {
        holder.setText(R.id.tvName, user.getNickname());
        ((AvatarDraweeView)holder.getView(R.id.ivAvatar)).setImageFromUrl(user.getAvatar());
        holder.setText(R.id.btnBlock, user.isBlocked() ? "解除" : "已解除");
        ((Button)holder.getView(R.id.btnBlock)).setSelected(!user.isBlocked());
        // Blocked rows get the owner's listener and unblocked rows get null, so the button acts
        // only while there is something to unblock.
        holder.setOnClickListener(R.id.btnBlock, user.isBlocked() ? this.unblockListener : null);
        holder.setOnClickListener(R.id.ivAvatar, this);
        holder.setOnClickListener(R.id.tvName, this);

        // Tags are rewritten on every bind because holders are reused. onClick reads them back to
        // learn which entry a view belongs to.
        holder.setTag(R.id.btnBlock, user);
        holder.setTag(R.id.ivAvatar, user);
        holder.setTag(R.id.tvName, user);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only avatar and name clicks arrive here. The button's clicks go to unblockListener, so
        // any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.ivAvatar:
            case R.id.tvName:
                BlockItemBean user = (BlockItemBean) v.getTag();
                // A view with no tag yields null, and the tap is ignored.
                if (user != null) {
                    UserRouter.openPersonalHomeTab(user.getAccountUuid());
                }
                break;
        }
    }
}
