/*
 * Builds the hot-hosts feed as a RecyclerView with up to three sections in order: an optional row
 * holding a horizontal banner list, one card per host or a single empty placeholder, and one
 * footer with the service-agreement link. getBannerRowCount, getHostItemCount and getFooterCount
 * define the section sizes, and getItemCount, getItemViewType and onBindViewHolder all derive
 * positions from them, so they must stay consistent. The adapter is the click listener for
 * avatars, cards and the footer link, and reads the AnchorInfo back from tags set during binding.
 * The update methods change the backing lists in place and refresh the whole feed.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;
import cn.evterix.library.widget.fresco.SquareDraweeView;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.BannerInfo;
import com.veltavio.zenraren.live.model.LiveHotEmptyInfo;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class LiveHotHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Created the first time a banner row is requested, and handed to every later banner-row
     * holder.
     */
    private RecyclerView bannerList;
    /**
     * Kept as one list object; updateBanners clears and refills it rather than replacing it, and
     * this object is the one given to bannerAdapter.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    private List<AnchorInfo> hosts = new ArrayList<>();
    private List<LiveHotEmptyInfo> emptyInfos = new ArrayList<>();
    /**
     * Must be declared after banners, because field initializers run in order and it is
     * constructed with that list.
     */
    private LiveHotHostAdAdapter bannerAdapter = new LiveHotHostAdAdapter(banners);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        Context context = parent.getContext();
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host_empty, parent, false);
                holder = new EmptyViewHolder(view, this);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host, parent, false);
                holder = new HostViewHolder(view, this);
                break;
            case 3:
                // The horizontal banner list is created once and reused
                if (bannerList == null) {
                    bannerList = new RecyclerView(context);
                    bannerList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                    // Right padding with clipToPadding off leaves a 10 dp gap after the last
                    // banner while items can still draw into the padding as they scroll.
                    bannerList.setPadding(0, 0, DensityUtils.dp2px(parent.getContext(), 10.0F), 0);
                    bannerList.setClipToPadding(false);
                    bannerList.setAdapter(bannerAdapter);
                }
                // The holder wraps the RecyclerView itself as its itemView.
                holder = new BannerListViewHolder(bannerList);
                break;
            case 4:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host_foot, parent, false);
                holder = new FootViewHolder(view, this);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HostViewHolder) {
            HostViewHolder hostViewHolder = (HostViewHolder) holder;
            // e.g. with a banner row, position 3 maps to hosts index 2; without one, it maps to
            // index 3.
            int offset = getBannerRowCount();
            int hostPosition = position - offset;

            // Only the upper bound is checked; positions before the offset never reach here,
            // because getItemViewType gives them type 3.
            if (hostPosition < hosts.size()) {
                AnchorInfo anchorInfo = hosts.get(hostPosition);
                // Both the card root and the avatar carry the AnchorInfo, so onClick can read it
                // whichever was tapped.
                holder.itemView.setTag(anchorInfo);
                ((HostViewHolder) holder).avatarView.setTag(anchorInfo);
                ((HostViewHolder) holder).avatarView.setImageFromUrl(anchorInfo.getHeadImage());
                ((HostViewHolder) holder).coverView.setImageFromUrl(anchorInfo.getCoverImage());
                ((HostViewHolder) holder).nameText.setText(anchorInfo.getName());
                ((HostViewHolder) holder).audCountText.setText(String.format("%s人看直播", anchorInfo.getCount()));
                String desc = anchorInfo.getTitle();
                // An empty title hides the line with GONE so it takes no space; the visible case
                // is set again on every bind because holders are recycled.
                if (StringUtils.isEmpty(desc)) {
                    ((HostViewHolder) holder).descText.setVisibility(View.GONE);
                } else {
                    ((HostViewHolder) holder).descText.setVisibility(View.VISIBLE);
                    ((HostViewHolder) holder).descText.setText(desc);
                }
                // Each card has its own tag adapter, which keeps a reference to this host's tag
                // list.
                hostViewHolder.tagsAdapter.setTags(anchorInfo.getTags());

                // The activity label wins when the host supports it and has an icon; otherwise the
                // label is made INVISIBLE, keeping its space, and the rank icon shows only if one
                // is given. E.g. support true with an icon of "" falls to the rank branch.
                if (!anchorInfo.isSupportActivityIcon() || StringUtils.isEmpty(anchorInfo.getActivityIcon())) {
                    hostViewHolder.labelView.setVisibility(View.INVISIBLE);
                    if (!StringUtils.isEmpty(anchorInfo.getRankIcon())) {
                        hostViewHolder.rankView.setVisibility(View.VISIBLE);
                        hostViewHolder.rankView.setImageFromUrl(anchorInfo.getRankIcon());
                    } else {
                        hostViewHolder.rankView.setVisibility(View.GONE);
                    }
                } else {
                    // Rank is hidden whenever the label shows, so at most one of the two is
                    // visible.
                    hostViewHolder.rankView.setVisibility(View.GONE);
                    hostViewHolder.labelView.setVisibility(View.VISIBLE);
                    hostViewHolder.labelView.setImageFromUrl(anchorInfo.getActivityIcon());
                }
            }
        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).emptyView.showWithRes(R.drawable.live_ic_empty_hot, R.string.live_empty_hot_host_text);
        }
    }

    @Override
    public int getItemCount() {
        // e.g. 4 banners and 5 hosts give 1 + 1 + 5 = 7 rows; 2 banners and no hosts give 0 + 1 +
        // 1 = 2.
        return getBannerRowCount() + getFooterCount() + getHostItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        // 3: banner row, 1: empty placeholder, 2: host item, 4: footer
        return position < getBannerRowCount() ? 3 : position < getBannerRowCount() + getHostItemCount() ? (CollectionUtils.isEmpty(hosts) ? 1 : 2) : 4;
    }

    public int getHostItemCount() {
        // Never below 1, since an empty list still needs the placeholder row.
        return CollectionUtils.isEmpty(hosts) ? 1 : hosts.size();
    }

    public int getBannerRowCount() {
        // The banner row is shown only with at least three banners
        return CollectionUtils.isEmpty(banners) || banners.size() < 3 ? 0 : 1;
    }

    public int getFooterCount() {
        return 1;
    }

    /**
     * Same merge rules as LiveHomeNewHostAdapter.updateHosts: with checkDuplicated false, incoming
     * items equal to one already held, or to an earlier one in the batch, are skipped; with it
     * true, all are appended. A null list counts as empty.
     */
    public void updateHosts(List<AnchorInfo> _hosts, boolean append, boolean checkDuplicated) {
        if (_hosts == null) {
            _hosts = new ArrayList<>();
        }
        if (!append) {
            hosts.clear();
        }
        if (!checkDuplicated) {
            for (AnchorInfo item : _hosts) {
                if (Collections.frequency(hosts, item) < 1) {
                    hosts.add(item);
                }
            }
        } else {
            hosts.addAll(_hosts);
        }
        notifyDataSetChanged();
    }

    public void updateEmptyInfos(List<LiveHotEmptyInfo> _emptyInfos) {
        if (_emptyInfos == null) {
            _emptyInfos = new ArrayList<>();
        }
        emptyInfos.clear();
        emptyInfos.addAll(_emptyInfos);
        notifyDataSetChanged();
    }

    /**
     * A null list clears the banners, which also removes the banner row, since fewer than three
     * remain.
     */
    public void updateBanners(List<BannerInfo> _banners) {
        if (_banners == null) {
            _banners = new ArrayList<>();
        }
        banners.clear();
        banners.addAll(_banners);
        // Both adapters are notified: the inner one for the banner images, the outer one because
        // the banner row may appear or vanish and shift every host position by one.
        bannerAdapter.notifyDataSetChanged();
        notifyDataSetChanged();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.imgAvatar) {
            // The avatar's tag is set only when its card is bound with a host, so this cast
            // depends on that bind.
            ProfileRouter.openProfile(((AnchorInfo) v.getTag()).getHost_uuid());
        } else if (id == R.id.rlHotHost) {
            AnchorInfo anchorInfo = (AnchorInfo) v.getTag();
            // The card root carries the same AnchorInfo as the avatar.
            WatchLiveActivity.openRoom(v.getContext(), anchorInfo.getHost_uuid());
        } else if (id == R.id.tvAgreement) {
            // The footer link opens the agreement page through PageRouter with a fixed title.
            PageRouter.openWebPage(RouterPaths.LIVE_AGREEMENT_URL, "直播服务协议", false);
        }
    }

    /**
     * Wraps the shared banner RecyclerView, which is both its itemView and its bannerList.
     */
    static class BannerListViewHolder extends RecyclerView.ViewHolder {

        RecyclerView bannerList;

        BannerListViewHolder(View itemView) {
            super(itemView);
            bannerList = (RecyclerView)itemView;
        }
    }

    static class FootViewHolder extends RecyclerView.ViewHolder {

        TextView agreementView;

        /**
         * Only the agreement text in the footer is clickable.
         */
        FootViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            agreementView = (TextView) itemView.findViewById(R.id.tvAgreement);
            agreementView.setOnClickListener(listener);
        }
    }

    static class HostViewHolder extends RecyclerView.ViewHolder {
        BaseDraweeView titleBgView;
        PPAvatarDraweeView avatarView;
        BaseDraweeView avatarWrapperView;
        SquareDraweeView coverView;
        TextView nameText;
        TextView audCountText;
        TextView descText;
        RecyclerView tagsList;
        LiveHotTagsAdapter tagsAdapter;
        BaseDraweeView labelView;
        BaseDraweeView rankView;

        /**
         * Built once per card; the avatar and the root both get the adapter as click listener, and
         * onClick tells them apart by view id.
         */
        HostViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            titleBgView = (BaseDraweeView) itemView.findViewById(R.id.imgTitleBg);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            avatarView.setOnClickListener(listener);
            avatarWrapperView = (BaseDraweeView) itemView.findViewById(R.id.imgAvatarWrapper);
            nameText = (TextView) itemView.findViewById(R.id.tvName);
            audCountText = (TextView) itemView.findViewById(R.id.tvAudCount);
            coverView = (SquareDraweeView) itemView.findViewById(R.id.imgCover);
            descText = (TextView) itemView.findViewById(R.id.tvDesc);
            itemView.setOnClickListener(listener);
            tagsList = (RecyclerView) itemView.findViewById(R.id.live_hot_tags_recyclerview);
            tagsList.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // A transparent 4 dp divider spaces the tags horizontally.
            VerticalDividerItemDecoration divider = new VerticalDividerItemDecoration
                    .Builder(itemView.getContext())
                    .size(DensityUtils.dp2px(itemView.getContext(), 4.0F))
                    .colorResId(R.color.transparent)
                    .build();
            tagsList.addItemDecoration(divider);
            // A separate tags adapter per holder, refreshed in each bind through setTags.
            tagsAdapter = new LiveHotTagsAdapter();
            tagsList.setAdapter(tagsAdapter);
            labelView = (BaseDraweeView) itemView.findViewById(R.id.live_hot_list_label_iv);
            // Transparent placeholders keep the label and rank areas empty while their images
            // load.
            labelView.getHierarchy().setPlaceholderImage(R.color.transparent);
            rankView = (BaseDraweeView) itemView.findViewById(R.id.live_hot_list_rank_iv);
            rankView.getHierarchy().setPlaceholderImage(R.color.transparent);
        }
    }

    /**
     * Public and static; LiveHomeNewHostAdapter also creates it for its own placeholder row.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        LiveEmptyView emptyView;

        EmptyViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            emptyView = (LiveEmptyView) itemView.findViewById(R.id.emptyView);
        }
    }
}
