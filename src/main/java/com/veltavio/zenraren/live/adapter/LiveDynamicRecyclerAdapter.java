/*
 * Shows a feed of dynamic posts in a RecyclerView with three row kinds, picked from each item's
 * view type: 0 for a post, 1 for an advertising banner and 2 for a footer. setItems and
 * setAdvertising share itemList, and whenever the banner item exists they move it to index 0. A
 * null or empty setItems call appends the footer instead of replacing the rows. getItemType feeds
 * onCreateItemViewHolder, which inflates the matching layout, and onBindItemViewHolder fills post
 * rows from their item and the banner row from the stored advertising info.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.bean.live.LiveAdvertisingInfo;
import com.veltavio.zenraren.common.live4chat.color.ColorParser;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.widget.ptrrecyclerview.BaseLoadMoreRecyclerAdapter;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveDynamicItemInfo;

import java.util.ArrayList;
import java.util.List;

public class LiveDynamicRecyclerAdapter extends BaseLoadMoreRecyclerAdapter {

    /**
     * After setItems this is the caller's own list, not a copy, so inserting the banner or footer
     * also changes the list the caller holds.
     */
    private List<LiveDynamicItemInfo> itemList;

    private Context context;
    /**
     * Last info passed to setAdvertising. It is compared by reference to decide whether a refresh
     * is needed, and onBindItemViewHolder reads it for the banner row.
     */
    private LiveAdvertisingInfo advertisingInfo;
    /**
     * Banner placeholder row, built with 1, the value onCreateItemViewHolder maps to the header
     * layout. It is created once and reused, so remove() finds the same instance again.
     */
    private LiveDynamicItemInfo advertisementItem;
    /**
     * Footer placeholder row, built with 2, the footer layout's view type; like the banner, it is
     * created once and reused.
     */
    private LiveDynamicItemInfo footerItem;

    public LiveDynamicRecyclerAdapter(Context context, RecyclerView mRecyclerView, LoadMoreListener loadMoreListener) {
        super(mRecyclerView, loadMoreListener);
        this.context = context;
    }

    /**
     * Replaces the rows only when items has content. A null or empty list keeps the current rows
     * and appends the footer, so an empty page leaves the footer under the rows already loaded.
     * Example: with 5 posts loaded, setItems(empty) gives 6 rows, the footer last.
     */
    public void setItems(List<LiveDynamicItemInfo> items) {
        if (items == null || items.size() == 0) {
            setLoadingState();
        } else {
            itemList = items;
            // An earlier setAdvertising call placed the banner only in the old list, so it is
            // moved into the new one here.
            if (advertisementItem != null) {
                // Removing first means a list that already holds the banner ends with one copy at
                // index 0, not two.
                itemList.remove(advertisementItem);
                itemList.add(0, advertisementItem);
            }
        }
        // Runs on both branches, including the footer-only change, because setLoadingState does
        // not notify.
        notifyDataSetChanged();
    }

    /**
     * 设置广告的数据
     */
    public void setAdvertising(LiveAdvertisingInfo advertisingInfo) {
        // A null argument is ignored, leaving any current banner and info in place.
        if(advertisingInfo != null) {
            if (advertisementItem == null) {
                advertisementItem = new LiveDynamicItemInfo(1);
            }
            // Ads can arrive before any posts; setItems later replaces the list created here and
            // re-inserts the banner.
            if (itemList == null) {
                itemList = new ArrayList<>();
            }
            itemList.remove(advertisementItem);
            itemList.add(0, advertisementItem);

            // Compares by reference. Passing the same instance again keeps the banner at the front
            // without notifying; any other object is stored and the whole list is refreshed.
            if (this.advertisingInfo == null || this.advertisingInfo != advertisingInfo) {
                this.advertisingInfo = advertisingInfo;
                notifyDataSetChanged();
            }
        }

    }


    /**
     * Appends the footer at the end, moving it there if it is already present; the caller must
     * notify afterwards, as setItems does.
     */
    private void setLoadingState() {
        if (footerItem == null) {
            footerItem = new LiveDynamicItemInfo(2);
        }
        if (itemList == null) {
            itemList = new ArrayList<>();
        }
        itemList.remove(footerItem);
        itemList.add(itemList.size(), footerItem);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // These are the values getItemType returns; 0 also covers a null item.
        if (viewType == 0) {
            View member_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_dynamic_recycler, parent, false);
            holder = new ItemViewHolder(member_view);
        } else if (viewType == 1) {
            View member_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_live_dynamic_recycler, parent, false);
            holder = new HeaderViewHolder(member_view);
        } else if (viewType == 2) {
            View member_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_live_dynamic_recycler, parent, false);
            holder = new FootViewHolder(member_view);
        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders have nothing to bind, and the banner row is filled only once advertising
        // info has been stored.
        if (viewHolder instanceof ItemViewHolder) {
            ((ItemViewHolder) viewHolder).bind(getItem(position));
        } else if (viewHolder instanceof HeaderViewHolder) {
            if (advertisingInfo != null) {
                ((HeaderViewHolder) viewHolder).bindAdvertising(context, advertisingInfo);
            }
        }
    }

    @Override
    public int getDataCount() {
        // The banner and footer placeholders count as rows here too.
        return itemList == null ? 0 : itemList.size();
    }

    @Override
    public int getItemType(int position) {
        LiveDynamicItemInfo itemInfo = getItem(position);
        // A null item is drawn as an ordinary post row.
        return itemInfo == null ? 0 : itemInfo.getViewType();
    }

    public LiveDynamicItemInfo getItem(int position) {
        // position must lie inside itemList, since the index is not range-checked here.
        return itemList == null ? null : itemList.get(position);
    }

    /**
     * Looks up the post row's views once, so bind can reuse them each time the holder is recycled.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView titleText, contentText, timeText, fromText, commentText, likeText;
        BaseDraweeView pic1, pic2, pic3;
        LinearLayout picLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_title);
            this.contentText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_content);
            this.timeText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_time);
            this.fromText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_from);
            this.commentText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_comment);
            this.likeText = (TextView) itemView.findViewById(R.id.tv_live_dynamic_like);
            this.pic1 = (BaseDraweeView) itemView.findViewById(R.id.iv_live_dynamic_pic1);
            this.pic2 = (BaseDraweeView) itemView.findViewById(R.id.iv_live_dynamic_pic2);
            this.pic3 = (BaseDraweeView) itemView.findViewById(R.id.iv_live_dynamic_pic3);
            this.picLayout = (LinearLayout) itemView.findViewById(R.id.ll_live_dynamic_pic);
        }

        public void bind(LiveDynamicItemInfo dynamicItemInfo) {
            if (dynamicItemInfo != null) {
                // With no title, the content text is shown in the title slot and the content view
                // is hidden; with both, the content view gets the content text.
                if (!StringUtils.isEmpty(dynamicItemInfo.getTitle())) {
                    this.titleText.setText(dynamicItemInfo.getTitle());
                } else {
                    this.titleText.setText(dynamicItemInfo.getContent());
                }
                if (!StringUtils.isEmpty(dynamicItemInfo.getTitle()) && !StringUtils.isEmpty(dynamicItemInfo.getContent())) {
                    this.contentText.setText(dynamicItemInfo.getContent());
                    this.contentText.setVisibility(View.VISIBLE);
                } else {
                    this.contentText.setVisibility(View.GONE);
                }
                this.fromText.setText(dynamicItemInfo.getCircleName());
                // Numeric create times are formatted by DateUtils and other strings are shown as
                // received; both get the same trailing text.
                if (ColorParser.isNumeric(dynamicItemInfo.getCreateTime())) {
                    this.timeText.setText(DateUtils.formatTime(dynamicItemInfo.getCreateTime()) + "  来自");
                } else {
                    this.timeText.setText(dynamicItemInfo.getCreateTime() + "  来自");
                }
                // Both counts go through ColorParser.formatCount with 1000 and "k"; the like count
                // is turned into a String first.
                this.commentText.setText(ColorParser.formatCount(dynamicItemInfo.getReviewCount(), 1000.0F, "k")); // 评论数目
                this.likeText.setText(ColorParser.formatCount(String.valueOf(dynamicItemInfo.getWetCount()), 1000.0F, "k")); // 点赞数目
                // Only the first three images are shown. With fewer, the unused slots are set
                // INVISIBLE rather than GONE, so every slot keeps its space in the row.
                if (dynamicItemInfo.getImgList() != null && dynamicItemInfo.getImgList().size() != 0) {
                    this.picLayout.setVisibility(View.VISIBLE);
                    if (dynamicItemInfo.getImgList().size() >= 3) {
                        this.pic1.setImageFromUrl(dynamicItemInfo.getImgList().get(0).getPicUrl());
                        this.pic2.setImageFromUrl(dynamicItemInfo.getImgList().get(1).getPicUrl());
                        this.pic3.setImageFromUrl(dynamicItemInfo.getImgList().get(2).getPicUrl());
                        this.pic1.setVisibility(View.VISIBLE);
                        this.pic2.setVisibility(View.VISIBLE);
                        this.pic3.setVisibility(View.VISIBLE);
                    } else if (dynamicItemInfo.getImgList().size() == 2) {
                        this.pic1.setImageFromUrl(dynamicItemInfo.getImgList().get(0).getPicUrl());
                        this.pic2.setImageFromUrl(dynamicItemInfo.getImgList().get(1).getPicUrl());
                        this.pic1.setVisibility(View.VISIBLE);
                        this.pic2.setVisibility(View.VISIBLE);
                        this.pic3.setVisibility(View.INVISIBLE);
                    } else if (dynamicItemInfo.getImgList().size() == 1) {
                        this.pic1.setImageFromUrl(dynamicItemInfo.getImgList().get(0).getPicUrl());
                        this.pic1.setVisibility(View.VISIBLE);
                        this.pic2.setVisibility(View.INVISIBLE);
                        this.pic3.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // With no images, the whole picture row is removed from the layout.
                    this.picLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        BaseDraweeView adImage;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            adImage = (BaseDraweeView) itemView.findViewById(R.id.iv_live_dynamic_ad);
        }

        /**
         * Each bind sets a fresh click listener that replaces the previous one, so a click routes
         * with the info bound last. FIT_XY stretches the image to the view's bounds.
         */
        public void bindAdvertising(Context context, final LiveAdvertisingInfo advertisingInfo) {
            if(advertisingInfo != null) {
                adImage.setImageFromUrl(advertisingInfo.getImgUrl());
                adImage.setScaleType(ImageView.ScaleType.FIT_XY);
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        // Reports the click to the analytics agent before handling it.
                        VdsAgent.onClick(this, v);
                        // An empty relation leaves the banner as a plain image with no action.
                        if (advertisingInfo != null && !StringUtils.isEmpty(advertisingInfo.getRelation())) {
                            ActionRouter.route(advertisingInfo.getRelation());
                        }
                    }
                });
            }
        }
    }

    /**
     * The footer layout is static, so its holder keeps no view references.
     */
    public static class FootViewHolder extends RecyclerView.ViewHolder {

        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }

}
