/*
 * Shows a list of live hosts, or a single placeholder row when there are none. The view type
 * depends on whether the anchor list is empty, not on the position. getItemCount reports one row
 * when the list is empty, so the placeholder stands in for the whole list. appendAnchors replaces
 * or extends the list, can drop entries already present, and then refreshes everything. Row and
 * avatar clicks come back to this adapter, which reads the AnchorInfo stored in the view tag to
 * open either the profile or the live room.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.BaseDraweeView;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;
import cn.evterix.library.widget.fresco.SquareDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.widget.LiveEmptyView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.WatchLiveActivity;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.LiveHotEmptyInfo;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Instrumented
public class LiveCommonHostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * Backs every host row, and only appendAnchors with isAppend false empties it.
     */
    private List<AnchorInfo> anchors = new ArrayList<>();
    /**
     * Filled only through setEmptyInfos.
     */
    private List<LiveHotEmptyInfo> emptyInfos = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder holder = null;
        // Type 1 is the empty placeholder and type 2 a host row, matching getItemViewType. Any
        // other type yields a null holder.
        switch (viewType) {
            case 1: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host_empty, parent, false);
                holder = new EmptyViewHolder(view, this);
                break;
            }
            case 2: {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_hot_host, parent, false);
                holder = new HostViewHolder(view, this);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A host holder exists only while anchors is non-empty, so position is a valid index into
        // it.
        if (holder instanceof HostViewHolder) {
            HostViewHolder host = (HostViewHolder) holder;
            AnchorInfo anchor = anchors.get(position);

            ((HostViewHolder) holder).itemView.setTag(anchor);
            ((HostViewHolder) holder).avatarView.setTag(anchor);
            ((HostViewHolder) holder).avatarView.setImageFromUrl(anchor.getHeadImage());
            ((HostViewHolder) holder).coverView.setImageFromUrl(anchor.getCoverImage());
            ((HostViewHolder) holder).nameView.setText(anchor.getName());
            ((HostViewHolder) holder).audCountView.setText(anchor.getCount());

            String desc = anchor.getTitle();
            // An empty title hides the description entirely so it takes no space.
            if (StringUtils.isEmpty(desc)) {
                ((HostViewHolder) holder).descView.setVisibility(View.GONE);
            } else {
                ((HostViewHolder) holder).descView.setVisibility(View.VISIBLE);
                ((HostViewHolder) holder).descView.setText(desc);
            }

            // Each row has its own nested tag list, and that list's adapter receives the anchor's
            // tags on every bind.
            host.tagsAdapter.setTags(anchor.getTags());

            // The activity icon needs both the support flag and a non-empty URL. Otherwise it is
            // hidden but keeps its space.
            if (anchor.isSupportActivityIcon() && !StringUtils.isEmpty(anchor.getActivityIcon())) {
                host.labelView.setVisibility(View.VISIBLE);
                host.labelView.setImageFromUrl(anchor.getActivityIcon());
            } else {
                host.labelView.setVisibility(View.INVISIBLE);
            }

        } else if (holder instanceof EmptyViewHolder) {
            ((EmptyViewHolder) holder).emptyView.showWithRes(R.drawable.live_ic_empty_hot, R.string.live_empty_hot_host_text);
        }
    }

    @Override
    public int getItemCount() {
        return anchorCount();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, so placeholder rows and host rows never mix in one
        // list.
        return CollectionUtils.isEmpty(anchors) ? 1 : 2;
    }

    public int anchorCount() {
        // Returns 1 for an empty list so that the placeholder row is counted.
        return CollectionUtils.isEmpty(anchors) ? 1 : anchors.size();
    }

    public void appendAnchors(List<AnchorInfo> list, boolean isAppend, boolean isDuplicate) {
        // A null list is treated as empty, so with isAppend false the call just clears the
        // anchors.
        if (list == null) {
            list = new ArrayList<>();
        }

        if(!isAppend) {
            anchors.clear();
        }

        // Deduplication runs when isDuplicate is false. Collections.frequency compares with equals
        // and also sees anchors added earlier in the same loop, so duplicates within the incoming
        // list are dropped too. For example, anchors [A, B] with list [B, C, C] gives [A, B, C],
        // while isDuplicate true gives [A, B, B, C, C].
        if (!isDuplicate) {//是否需要去重
            for (AnchorInfo anchor : list) {
                if (Collections.frequency(anchors, anchor) < 1) {
                    anchors.add(anchor);
                }
            }
        } else {
            anchors.addAll(list);
        }

        // Refreshes the whole list, which also switches between the placeholder and the host rows.
        notifyDataSetChanged();
    }

    public void setEmptyInfos(List<LiveHotEmptyInfo> infos) {
        // A null argument just clears the stored infos.
        if (infos == null) {
            infos = new ArrayList<>();
        }
        emptyInfos.clear();
        emptyInfos.addAll(infos);
        notifyDataSetChanged();
    }

    /**
     * 空主播占位布局
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        /**
         * onBindViewHolder fills this view with the empty-hot icon and text.
         */
        LiveEmptyView emptyView;

        EmptyViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            emptyView = (LiveEmptyView) itemView.findViewById(R.id.emptyView);
        }

    }

    /**
     * 普通主播显示布局
     */
    static class HostViewHolder extends RecyclerView.ViewHolder {
        BaseDraweeView titleBg;
        PPAvatarDraweeView avatarView;
        BaseDraweeView avatarWrapper;
        TextView nameView;
        TextView audCountView;
        SquareDraweeView coverView;
        TextView descView;
        RecyclerView tagsRecycler;
        LiveHotTagsAdapter tagsAdapter;
        BaseDraweeView labelView;//活动标签

        HostViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);

            titleBg = (BaseDraweeView) itemView.findViewById(R.id.imgTitleBg);
            avatarView = (PPAvatarDraweeView) itemView.findViewById(R.id.imgAvatar);
            // The avatar and the row root share the adapter's listener, and onClick tells them
            // apart by view id.
            avatarView.setOnClickListener(listener);
            avatarWrapper = (BaseDraweeView) itemView.findViewById(R.id.imgAvatarWrapper);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            audCountView = (TextView) itemView.findViewById(R.id.tvAudCount);
            coverView = (SquareDraweeView) itemView.findViewById(R.id.imgCover);
            descView = (TextView) itemView.findViewById(R.id.tvDesc);

            itemView.setOnClickListener(listener);
            tagsRecycler = (RecyclerView) itemView.findViewById(R.id.live_hot_tags_recyclerview);
            tagsRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Lays out the tags horizontally with transparent 5 dp gaps between them.
            tagsRecycler.addItemDecoration(new VerticalDividerItemDecoration.Builder(itemView.getContext())
                    .size(DensityUtils.dp2px(itemView.getContext(), 5.0F))
                    .colorResId(R.color.transparent)
                    .build());
            tagsAdapter = new LiveHotTagsAdapter();
            tagsRecycler.setAdapter(tagsAdapter);

            labelView = (BaseDraweeView) itemView.findViewById(R.id.live_hot_list_label_iv);
            // The transparent placeholder keeps the label blank while its icon loads.
            labelView.getHierarchy().setPlaceholderImage(R.color.transparent);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        // Both branches rely on the AnchorInfo tag set in onBindViewHolder. A row click opens the
        // room only when the clicked root has the id rlHotHost.
        if (id == R.id.imgAvatar) {
            ProfileRouter.openProfile(((AnchorInfo) v.getTag()).getHost_uuid());
        } else if (id == R.id.rlHotHost) {
            AnchorInfo anchor = (AnchorInfo) v.getTag();
            WatchLiveActivity.openRoom(v.getContext(), anchor.getHost_uuid());
        }
    }
}
