/*
 * Lists the user's owned goods with use and unuse buttons, or a single empty-state row when the
 * data is empty. The type given at construction picks the empty-state picture, the empty-state
 * text and the button labels. Rows are view type 1 for the empty state and 2 for goods.
 * getItemLayoutId and createViewHolder map each type to its layout and holder, and bindGoods fills
 * only goods rows. Button clicks read the goods from the view tag and post an EventGoodsChange on
 * the event bus; the list itself is not changed here.
 */
package com.veltavio.zenraren.live.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LiveGoodsInfo;
import com.veltavio.zenraren.live.model.event.EventGoodsChange;

import java.util.List;

/**
 * 我的首页 我的物品列表
 * <p>
 */
@Instrumented
public class LiveGoodsManageListAdapter extends BaseRecyAdapter implements View.OnClickListener {
    /**
     * ItemViewHolder reads this when building rows. Values 1, 2, 4 and 5 pick the empty-state
     * picture and text; 1, 4 and 5 change button labels; other values keep the layout's defaults.
     */
    private int type;

    @Override
    protected void bindItem(RecyViewHolder holder, Object item, int viewType, int pos) {
        // Delegates to bindGoods, which skips empty-state rows.
        bindGoods((ItemViewHolder) holder, (LiveGoodsInfo.LiveMineGoods) item, viewType, pos);
    }

    @Override
    protected RecyViewHolder createViewHolder(int viewType, View childView) {
        return createItemViewHolder(viewType, childView);
    }

    public LiveGoodsManageListAdapter(List<LiveGoodsInfo.LiveMineGoods> list, int type) {
        super(list);
        this.type = type;
    }

    /*******自定义空布局开始****/
    @Override
    public int getItemViewType(int position) {
        // The type depends on the whole list, not on position. An empty list makes every row the
        // empty state, and getItemCount then reports exactly one such row.
        return CollectionUtils.isEmpty(data) ? 1 : 2;
    }

    @Override
    public int getItemCount() {
        // An empty list still yields one row, so the empty state is shown; otherwise the base
        // count is used.
        return CollectionUtils.isEmpty(data) ? 1 : super.getItemCount();
    }

    /*******自定义空布局结束****/

    protected ItemViewHolder createItemViewHolder(int viewType, View childView) {
        // The adapter itself becomes the click listener for both buttons.
        return new ItemViewHolder(viewType, childView, this);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Any other type falls back to the goods layout.
        switch (viewType) {
            case 1:
                return R.layout.item_live_mine_goods_empty;
            case 2:
                return R.layout.item_live_mine_goods;
            default:
                return R.layout.item_live_mine_goods;
        }
    }

    protected void bindGoods(ItemViewHolder holder, LiveGoodsInfo.LiveMineGoods goods, int viewType, int pos) {
        // The holder's own viewType decides, so an empty-state holder, whose goods views were
        // never looked up, is skipped.
        if (holder.viewType == 2) {
            holder.icon.setImageFromUrl(goods.getIcon());
            holder.nameText.setText(goods.getHornorName());
            holder.timeText.setText(goods.getContent());
            // Goods in use show the unuse button and the in-use label; goods not in use show only
            // the use button.
            holder.useButton.setVisibility(goods.isUse() ? View.GONE : View.VISIBLE);
            holder.unuseButton.setVisibility(goods.isUse() ? View.VISIBLE : View.GONE);
            holder.useLabel.setVisibility(goods.isUse() ? View.VISIBLE : View.GONE);
            // The tag links each button to its current goods, so onClick acts on the item last
            // bound to that recycled holder.
            holder.useButton.setTag(goods);
            holder.unuseButton.setTag(goods);
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        LiveGoodsInfo.LiveMineGoods goods = (LiveGoodsInfo.LiveMineGoods) v.getTag();
        int id = v.getId();
        // Only the two buttons post, and only when ColorParser.isFastClick returns false. The
        // event carries the goods but not which button was pressed.
        if ((id == R.id.tvUse || id == R.id.tvUnUse) && !ColorParser.isFastClick()) {
            EventBusUtils.post(new EventGoodsChange(goods));
        }
    }

    /**
     * Inner, not static, so it can read the adapter's type field while building the row.
     */
    public class ItemViewHolder extends RecyViewHolder {

        /**
         * Kept so bindGoods can tell which views were looked up; the fields for the other row kind
         * stay null.
         */
        int viewType;

        BaseDraweeView icon;
        TextView useButton, unuseButton, nameText, timeText;

        ImageView useLabel;//使用标志

        ImageView emptyImage;//我的物品空布局
        TextView emptyDesc;//我的物品空布局描述

        public ItemViewHolder(int viewType, View v, View.OnClickListener clickListener) {
            super(v);
            this.viewType = viewType;
            switch (viewType) {
                case 1://我的物品空列表
                    emptyImage = (ImageView) v.findViewById(R.id.imgEmpty);
                    emptyDesc = (TextView) v.findViewById(R.id.tvEmptyDesc);
                    // Types other than 1, 2, 4 and 5 leave the empty layout's own picture and
                    // text.
                    if (type == 1) {
                        emptyImage.setImageResource(R.drawable.ic_name_empty);
                        emptyDesc.setText("您还没有称号");
                    } else if (type == 2) {
                        emptyImage.setImageResource(R.drawable.ic_driver_empty);
                        emptyDesc.setText("您还没有座驾");
                    } else if (type == 4) {
                        emptyImage.setImageResource(R.drawable.ic_dress_empty);
                        emptyDesc.setText("您还没有装扮");
                    } else if (type == 5) {
                        emptyImage.setImageResource(R.drawable.ic_empty_bubbles);
                        emptyDesc.setText("你还没有气泡");
                    }
                    break;
                case 2://我的物品列表
                    icon = (BaseDraweeView) v.findViewById(R.id.imgIcon);
                    nameText = (TextView) v.findViewById(R.id.tvName);
                    timeText = (TextView) v.findViewById(R.id.tvTime);

                    useButton = (TextView) v.findViewById(R.id.tvUse);
                    useButton.setOnClickListener(clickListener);
                    unuseButton = (TextView) v.findViewById(R.id.tvUnUse);
                    unuseButton.setOnClickListener(clickListener);
                    // Types 4 and 5 relabel only the unuse button, type 1 relabels both, and other
                    // types keep the layout text.
                    if (type == 4 || type == 5) {
                        unuseButton.setText("卸下");
                    } else if (type == 1) {
                        useButton.setText("佩戴");
                        unuseButton.setText("摘下");
                    }
                    useLabel = (ImageView) v.findViewById(R.id.imgUseLabel);
                    break;
            }
        }
    }

}
