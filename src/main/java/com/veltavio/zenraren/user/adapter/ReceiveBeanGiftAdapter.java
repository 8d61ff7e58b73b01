/*
 * Shows a paged list of received gift records in a RecyclerView, one row per record with the
 * sender's avatar, name, sex icon, gift icon and a formatted detail line. The base adapter drives
 * the rows through createItemViewHolder and bindItemViewHolder, uses getDataCount for the number
 * of data rows, and receives the load-more listener from the constructor. The adapter is also the
 * click listener for each row's avatar and name. Binding stores the row's record as the tag of
 * those two views, so onClick can read the record back and open that sender's profile.
 */
package com.veltavio.zenraren.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.GiftTextUtils;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.ReceiveBeanGiftInfo;

import java.util.List;

@Instrumented
public class ReceiveBeanGiftAdapter extends BaseLoadMoreRecyclerAdapter2 implements View.OnClickListener{

    private Context context;
    /**
     * The caller's list is stored by reference, not copied, so rows reflect whatever the caller
     * later adds to or removes from it.
     */
    private List<ReceiveBeanGiftInfo> giftList;

    public ReceiveBeanGiftAdapter(Context context,OnLoadMoreListener onLoadMoreListener,List<ReceiveBeanGiftInfo> giftList) {
        super(onLoadMoreListener);
        this.context = context;
        this.giftList = giftList;

    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the parent's layout params
        // while leaving the attaching to RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receive_bean_gift, parent, false);
        return new GiftViewHolder(itemView, this);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // position must be a data index below getDataCount(), because it indexes giftList
        // directly.
        ReceiveBeanGiftInfo info = giftList.get(position);
        GiftViewHolder holder = (GiftViewHolder) viewHolder;
        holder.nameView.setText(info.getNickname());
        // Both tagged views use this adapter as their click listener, and each rebind replaces the
        // tag, so a recycled row opens the profile of its current record.
        holder.nameView.setTag(info);
        holder.avatarView.setImageFromUrl(info.getAvatar());
        holder.avatarView.setTag(info);
        holder.giftIconView.setImageFromUrl(info.getGiftIcon());
        // The detail line is built from three fields: the send time, where the gift was sent, and
        // the gift name.
        holder.detailView.setText(GiftTextUtils.formatSendGiftDetail(info.getTime(), info.getSendGiftWhere(), info.getGiftName()));
        // The sex icon resource is chosen from the record's sex type through SexUtils.
        holder.sexIconView.setImageResource(SexUtils.getSexIconRes(info.getSexType()));
    }


    @Override
    public int getDataCount() {
        // A null list counts as zero rows instead of throwing.
        return giftList == null ? 0 : giftList.size();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // GrowingIO tracking hook for this click; it runs before the record is read.
        VdsAgent.onClick(this, view);
        // Only the avatar and name views carry this listener, and both are tagged with the record
        // in bindItemViewHolder. A view with no tag yet gives null, and the check below skips it.
        ReceiveBeanGiftInfo info = (ReceiveBeanGiftInfo) view.getTag();
        if (info != null) {
            ProfileRouter.openProfile(info.getAccountUuid());
        }
    }


    /**
     * Static, so it keeps no reference to the adapter; the listener is passed in instead.
     */
    private static class GiftViewHolder extends RecyclerView.ViewHolder {
        PPAvatarDraweeView avatarView;
        TextView nameView;
        TextView detailView;
        BaseDraweeView giftIconView;
        ImageView sexIconView;

        public GiftViewHolder(View itemView,View.OnClickListener listener) {
            super(itemView);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgHead);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            // Only the avatar and the name are clickable; the detail line and the icons are not.
            avatarView.setOnClickListener(listener);
            nameView.setOnClickListener(listener);
            detailView = (TextView) itemView.findViewById(R.id.tvSendGiftDetail);
            giftIconView = (BaseDraweeView) itemView.findViewById(R.id.imgGiftIcon);
            sexIconView = (ImageView) itemView.findViewById(R.id.imgSexType);
        }
    }

}
