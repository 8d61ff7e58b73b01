/*
 * Shows banner images in a RecyclerView through BaseRecyAdapter and routes a tapped banner's link
 * through ActionRouter. The adapter passes itself to each ItemViewHolder as the click listener, so
 * onItemClick runs for banner taps. LiveHotHostAdapter uses it for its horizontal banner row.
 */
package com.veltavio.zenraren.live.adapter;

import android.view.View;

import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.BaseRecyAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.common.ItemLongClickListener;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.BannerInfo;

import java.util.List;

public class LiveHotHostAdAdapter extends BaseRecyAdapter implements ItemClickListener {

    public LiveHotHostAdAdapter(List data) {
        super(data);
    }

    @Override
    protected int getItemLayoutId(int layoutId) {
        // Fixed layout; the argument is ignored.
        return R.layout.item_live_hot_host_ad;
    }

    @Override
    protected RecyViewHolder createViewHolder(int viewType, View itemView) {
        return createItemViewHolder(viewType, itemView);
    }

    protected ItemViewHolder createItemViewHolder(int viewType, View itemView) {
        // Click goes to this adapter; no long-click listener is given.
        return new ItemViewHolder(itemView, this, null);
    }

    protected void bindBanner(ItemViewHolder holder, BannerInfo banner, int position, int itemType) {
        holder.coverView.setImageFromUrl(banner.getImgUrl());
    }

    @Override
    protected void bindItem(RecyViewHolder holder, Object item, int position, int itemType) {
        // Items must be BannerInfo; anything else throws ClassCastException.
        bindBanner((ItemViewHolder) holder, (BannerInfo) item, position, itemType);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Expects the clicked view's tag to hold the BannerInfo; the position is not consulted.
        BannerInfo banner = (BannerInfo) view.getTag();
        // Null or empty links are ignored, so a banner with no link does nothing when tapped.
        if (!StringUtils.isEmpty(banner.getLinkto())) {
            ActionRouter.route(banner.getLinkto());
        }
    }


    /**
     * Inner rather than static, so each holder keeps a reference to its adapter.
     */
    public class ItemViewHolder extends RecyViewHolder {

        BaseDraweeView coverView;

        public ItemViewHolder(View itemView, ItemClickListener clickListener, ItemLongClickListener longClickListener) {
            super(itemView, clickListener, longClickListener);
            coverView = (BaseDraweeView) itemView.findViewById(R.id.imgCover);
        }
    }
}
