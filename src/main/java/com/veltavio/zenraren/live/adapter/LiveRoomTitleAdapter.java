/*
 * Shows contributor avatars for the live room title area, where the last element is always drawn
 * as a "more" entry rather than a person. The constructor seeds one blank EventMsgDevoteInfo, so
 * before setDevotes runs there is exactly one row, and it displays as the "more" entry. bindItem
 * chooses a rank badge, a plain hidden badge or the "more" look from the position and list size.
 * It also writes isMore on the model so the click listener's receiver can tell the "more" entry
 * apart.
 */
package com.veltavio.zenraren.live.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.generic.RoundingParams;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.event.EventMsgDevoteInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Filename:com.veltavio.zenraren.live.adapter.LiveRoomTitleAdapter.java
 * Description:观众列表标题栏
 */
public class LiveRoomTitleAdapter extends RecyclerView.Adapter<LiveRoomTitleAdapter.TitleViewHolder> {

    private static final String TAG = LiveRoomTitleAdapter.class.getSimpleName();

    //Item点击
    private OnItemClickListener listener;
    //数据源
    private List<EventMsgDevoteInfo> devotes = new ArrayList<>();
    /**
     * Built once and shared by every holder: a circle with a white border of width 2.
     */
    private final RoundingParams roundingParams;



    public LiveRoomTitleAdapter() {
        // Seed row. As the only element it is also the last one, so bindItem renders it as the
        // "more" entry.
        devotes.add(new EventMsgDevoteInfo());
        roundingParams = RoundingParams.asCircle();
        roundingParams.setRoundAsCircle(true);
        roundingParams.setBorder(Color.WHITE, 2f);
    }


    /**
     * Item点击事件
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }


    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TitleViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_live_room_title_item, parent, false));
    }


    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        bindItem(holder, position);
    }
    public void bindItem(final TitleViewHolder holder, int position) {
        // isMore is reset first because the same object may have been the last element during an
        // earlier bind.
        final EventMsgDevoteInfo devote = devotes.get(position);
        devote.setIsMore(false);
        if(!StringUtils.isEmpty(devote.getAvatar())){
            holder.avatar.setImageFromUrl(devote.getAvatar());
        }else {
            holder.avatar.setImageFromResource(R.drawable.ic_default_avatar_user);
        }
        //给头像设置属性值
        holder.avatar.getHierarchy().setRoundingParams(roundingParams);
        //判断当前元素在集合中的位置，设置背景位置
        if(position == 0 && position != devotes.size()-1 && !StringUtils.isEmpty(devote.getHadDevote()) && !"0".equals(devote.getHadDevote())){
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setBackgroundResource(R.drawable.ic_live_onlines_1st);
        }else if(position == 1 && position != devotes.size()-1 && !StringUtils.isEmpty(devote.getHadDevote()) && !"0".equals(devote.getHadDevote())){
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setBackgroundResource(R.drawable.ic_live_onlines_2st);
        }else if(position == 2 && position != devotes.size()-1 && !StringUtils.isEmpty(devote.getHadDevote()) && !"0".equals(devote.getHadDevote())){
            holder.numIcon.setVisibility(View.VISIBLE);
            holder.numIcon.setBackgroundResource(R.drawable.ic_live_onlines_3st);
        }else if((position >= 3 && position <= 9) && position != devotes.size()-1){
            holder.numIcon.setVisibility(View.INVISIBLE);
        }
        //更多的页面展示
        else if(position == devotes.size()-1){
            holder.avatar.getHierarchy().setRoundingParams((RoundingParams)null);
            devote.setIsMore(true);
            holder.numIcon.setVisibility(View.INVISIBLE);
            // This replaces any avatar loaded above with the "more" icon, shown without circle
            // rounding.
            holder.avatar.setImageResource(R.drawable.icon_rank_more_list);
        }else {
            holder.numIcon.setVisibility(View.INVISIBLE);
        }

        //侦听Item
        if(null != listener){
            // A new listener is set on every bind, but only if a listener was registered before
            // binding. The layout position is read at click time, while devote is the object
            // captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    int layoutPosition = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, layoutPosition, devote);
                }
            });
        }
    }


    /**
     * 获取数据集合的大小
     */
    @Override
    public int getItemCount() {
        return devotes != null ? devotes.size() : 0;
    }

    /**
     * 设置数据集合
     */
    public void setDevotes(List<EventMsgDevoteInfo> devotes) {
        // Replaces the seeded list entirely; passing null makes getItemCount return 0.
        this.devotes = devotes;
        this.notifyDataSetChanged();
    }

    /**
     * 自定以ViewHolder
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {

        AvatarDraweeView avatar;
        ImageView numIcon;

        /**
         * 构造函数，初始化相关view
         * @param itemView
         */
        public TitleViewHolder(View itemView) {
            super(itemView);

            avatar = (AvatarDraweeView) itemView.findViewById(R.id.item_icon);
            numIcon = (ImageView) itemView.findViewById(R.id.item_num);
        }
    }


    /**
     * Receives the row view, its layout position and the bound devote. devote.getIsMore tells the
     * "more" entry apart.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, EventMsgDevoteInfo devote);
    }


}
