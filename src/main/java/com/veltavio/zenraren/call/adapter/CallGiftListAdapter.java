/*
 * Supplies the rows of a paged list of received gifts, one row per CallGiftInComeInfo. The
 * load-more base class asks this adapter for the data count, for item holders and for their
 * binding. The list is held by reference rather than copied into the adapter. Each
 * GiftIncomeViewHolder receives its views through ButterKnife when it is created.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.CallGiftInComeInfo;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

/**
 * 通话礼物列表适配器
 */
public class CallGiftListAdapter extends BaseLoadMoreRecyclerAdapter2 {
    private Context context;
    private List<CallGiftInComeInfo> callGiftInfos;

    public CallGiftListAdapter(Context context, List<CallGiftInComeInfo> callGiftInfos, OnLoadMoreListener onLoadMoreListener) {
        super(onLoadMoreListener);
        this.callGiftInfos = callGiftInfos;
        this.context = context;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty rather than failing.
        return callGiftInfos != null ? callGiftInfos.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_gift, parent, false);
        return new GiftIncomeViewHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        final GiftIncomeViewHolder viewHolder = (GiftIncomeViewHolder) holder;
        CallGiftInComeInfo callGiftInComeInfo = callGiftInfos.get(position);
        viewHolder.imgUserAvatar.setImageURI(callGiftInComeInfo.getAvatar());
        viewHolder.tvUserNickname.setText(callGiftInComeInfo.getNickname());
        // The source code picks the label: "4" and "5" get the voice-chat and video-chat wording,
        // and anything else, null included, gets the plain wording.
        if("4".equals(callGiftInComeInfo.getSource()))
            viewHolder.tvSendGiftType.setText("语音聊天赠送");
        else if("5".equals(callGiftInComeInfo.getSource()))
            viewHolder.tvSendGiftType.setText("视频聊天赠送");
        else
            viewHolder.tvSendGiftType.setText("赠送");
        // The gift title is shown in square brackets, so Rose becomes [Rose].
        viewHolder.tvGiftName.setText("["+ callGiftInComeInfo.getTitle() +"]");
        viewHolder.imgUserSexType.setImageResource(SexUtils.getSexIconResId(callGiftInComeInfo.getSex_type()));
        // create_time is multiplied by 1000 to give milliseconds, so 1,600,000,000 becomes
        // 1,600,000,000,000; the long literal keeps the product from overflowing if the getter
        // returns an int.
        viewHolder.tvSendGiftTime.setText(DateUtils.formatTime(callGiftInComeInfo.getCreate_time() * 1000L));
        // The amount is shown with the currency suffix appended, so 50 becomes 50趣豆.
        viewHolder.tvGiftPrice.setText(callGiftInComeInfo.getCost_amount() + "趣豆");
    }

    static class GiftIncomeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgUserAvatar)
        PPAvatarDraweeView imgUserAvatar;

        @BindView(R.id.tvUserNickname)
        TextView tvUserNickname;

        @BindView(R.id.imgUserSexType)
        ImageView imgUserSexType;

        @BindView(R.id.tvSendGiftType)
        TextView tvSendGiftType;

        @BindView(R.id.tvGiftName)
        TextView tvGiftName;

        @BindView(R.id.tvSendGiftTime)
        TextView tvSendGiftTime;

        @BindView(R.id.tvGiftPrice)
        TextView tvGiftPrice;

        /**
         * ButterKnife.bind fills the annotated fields through the generated binding class, so the
         * fields are usable as soon as the constructor returns.
         */
        public GiftIncomeViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

}
