/*
 * Shows a live room's audience in a RecyclerView that always carries one extra leading row:
 * position 0 is the manager header, and position n (n ≥ 1) maps to onlineItems index n − 1.
 * getItemType turns each item's model type into a view-type number. Model types 1 and 2 become the
 * footer summary row (1), model type 3 becomes the empty-room row (2), and any other value becomes
 * an audience row (0). Position 0 always becomes the header (3). createItemViewHolder and
 * bindItemViewHolder switch on those same numbers, so all three must change together. setManagers
 * stores the manager list and refreshes only row 0, where the header holder hands it to its nested
 * horizontal list.
 */
package com.veltavio.zenraren.live.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.evmeza.widget.CircleImageView;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.widget.WealthLevelView;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveRoomManageInfo;
import com.veltavio.zenraren.live.model.LiveRoomOnlineItemInfo;
import com.veltavio.zenraren.live.view.LiveManagerDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Filename:com.veltavio.zenraren.live.adapter.LiveRoomOnlineListAdapter.java
 * Description:观众列表
 */
public class LiveRoomOnlineListAdapter extends BaseLoadMoreRecyclerAdapter2 {

    /**
     * Manager list for the header row. It stays null until setManagers is called, and it is handed
     * to the header only when showManagers is true. ManagerViewHolder.updateEmptyView treats null
     * the same as an empty list.
     */
    private List<LiveRoomManageInfo> managers;
    /**
     * Audience items without the header slot. getDataCount treats null as zero items but still
     * reports the header row.
     */
    protected List<LiveRoomOnlineItemInfo> onlineItems = new ArrayList<>();

    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Fixed at construction. The header holder uses it once to show or hide its header section,
     * and every header bind uses it to decide whether managers are pushed in.
     */
    private boolean showManagers;
    private String roomId;


    public LiveRoomOnlineListAdapter(Context context, OnLoadMoreListener onLoadMoreListener, View.OnClickListener clickListener, boolean showManagers, String roomId) {
        super(onLoadMoreListener);
        inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
        layoutParams = new LinearLayout.LayoutParams(ScreenHelper.getInstance().getScreenWidth() / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.showManagers = showManagers;
        this.roomId = roomId;

    }


    /**
     * Only swaps the reference and makes no notify call, so the list does not redraw until the
     * adapter is notified.
     */
    public void setOnlineItems(List<LiveRoomOnlineItemInfo> onlineItems) {
        this.onlineItems = onlineItems;
    }

    /**
     * Position 0 is the header slot and has no item, so it returns null. Otherwise the index is
     * shifted by one, e.g. position 1 returns onlineItems.get(0).
     */
    public LiveRoomOnlineItemInfo getItem(int position) {
        if (position == 0)
            return null;
        return onlineItems.get(position - 1);
    }


    /**
     * The viewType values come from getItemType. 0, and any value not listed, builds an audience
     * row. The header holder receives showManagers and roomId when it is created, because it needs
     * them before any bind.
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                viewHolder = new FooterViewHolder(inflater.inflate(R.layout.item_live_room_online_footer, parent, false));
                break;
            case 2:
                viewHolder = new EmptyViewHolder(inflater.inflate(R.layout.item_live_room_onlines_empty, parent, false));
                break;
            case 3:
                viewHolder = new ManagerViewHolder(inflater.inflate(R.layout.header_live_onlines_list, parent, false), showManagers, roomId);
                break;
            default:
                viewHolder = new OnlineViewHolder(inflater.inflate(R.layout.item_live_room_online_list, parent, false), clickListener);
                break;
        }

        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This is null for the header row at position 0. The empty and header cases never read it,
        // and the footer and audience cases check it first.
        LiveRoomOnlineItemInfo itemInfo = getItem(position);

        switch (holder.getItemViewType()) {
            case 1:

                if (itemInfo != null) {
                    FooterViewHolder footerHolder = (FooterViewHolder) holder;

                    // Model type 2 shows the getMoreViewer count under a "more viewers" title.
                    // Model type 1 shows the getVisitors count under a "visitors" title. In both,
                    // the more and null texts are hidden with INVISIBLE, so they keep their layout
                    // space.
                    if (itemInfo.getType() == 2) {
                        footerHolder.visitorsLayout.setVisibility(View.VISIBLE);
                        footerHolder.visitorNum.setText(String.valueOf(itemInfo.getMoreViewer()));
                        footerHolder.visitorTitle.setText("更多观众");
                        footerHolder.moreText.setVisibility(View.INVISIBLE);
                        footerHolder.nullText.setVisibility(View.INVISIBLE);
                    } else if (itemInfo.getType() == 1) {
                        footerHolder.visitorsLayout.setVisibility(View.VISIBLE);
                        footerHolder.visitorNum.setText(String.valueOf(itemInfo.getVisitors()));
                        footerHolder.visitorTitle.setText("游客");
                        footerHolder.moreText.setVisibility(View.INVISIBLE);
                        footerHolder.nullText.setVisibility(View.INVISIBLE);
                    } else if (itemInfo.getType() == 3) {
                        footerHolder.visitorsLayout.setVisibility(View.INVISIBLE);
                        footerHolder.moreText.setVisibility(View.INVISIBLE);
                        footerHolder.nullText.setVisibility(View.VISIBLE);
                    }


                }

                break;
            case 2:

                EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;

                // The listener is attached on every bind, so the share button always carries the
                // adapter's shared clickListener when one was given.
                if (clickListener != null) {
                    emptyViewHolder.shareButton.setOnClickListener(clickListener);
                }


                break;
            case 3:

                ManagerViewHolder headerViewHolder = (ManagerViewHolder) holder;
                // When showManagers is false the header section was hidden at creation, so the
                // managers are not pushed at all.
                if (showManagers) {
                    headerViewHolder.setManagers(managers);
                }


                break;
            default:

                if (itemInfo == null) {
                    return;
                }

                OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
                onlineViewHolder.avatar.setImageFromUrl(itemInfo.getAvatar());
                onlineViewHolder.nameText.setText(itemInfo.getNickname());
                // The compound drawable goes at the end of the name. Zeros clear the start, top
                // and bottom slots, so a recycled row keeps no stale icon.
                onlineViewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, itemInfo.isFemale() ? R.drawable.user_ic_12_female : R.drawable.user_ic_12_male, 0);
                if (itemInfo.getIsManage()) {
                    onlineViewHolder.manageIcon.setVisibility(View.VISIBLE);
                } else {
                    onlineViewHolder.manageIcon.setVisibility(View.GONE);
                }
                // No spend, meaning an empty string or the literal "0", hides the bean count and
                // clears the rank image with resource 0. This way a recycled top-three row loses
                // its medal.
                if (TextUtils.isEmpty(itemInfo.getOutlay()) || "0".equals(itemInfo.getOutlay())) {
                    onlineViewHolder.beanText.setVisibility(View.GONE);
                    onlineViewHolder.rankIcon.setImageResource(0);
                } else {
                    // The spend value is shown as-is with the "趣豆" unit appended; no number
                    // parsing happens.
                    onlineViewHolder.beanText.setText(itemInfo.getOutlay() + "趣豆");
                    onlineViewHolder.beanText.setVisibility(View.VISIBLE);
                    // Because the header holds position 0, positions 1 to 3 are the first three
                    // audience items. Example: position 2 is onlineItems[1], and with outlay "50"
                    // it gets the second-place icon. With outlay "0" it takes the branch above and
                    // shows no medal.
                    if (position == 1) {
                        onlineViewHolder.rankIcon.setImageResource(R.drawable.ic_live_onlines_1st);
                    } else if (position == 2) {
                        onlineViewHolder.rankIcon.setImageResource(R.drawable.ic_live_onlines_2st);
                    } else if (position == 3) {
                        onlineViewHolder.rankIcon.setImageResource(R.drawable.ic_live_onlines_3st);
                    } else {
                        onlineViewHolder.rankIcon.setImageResource(0);
                    }
                }

                // setLevelNoZero receives the level string unchanged. The view is hidden whenever
                // the item has no level.
                if (!TextUtils.isEmpty(itemInfo.getWealthLevel())) {
                    onlineViewHolder.wealthLevel.setVisibility(View.VISIBLE);
                    onlineViewHolder.wealthLevel.setLevelNoZero(itemInfo.getWealthLevel());
                } else {
                    onlineViewHolder.wealthLevel.setVisibility(View.GONE);
                }


                // The avatar carries the shared clickListener, so the header-inclusive position
                // stored here is what lets that listener tell rows apart. getItem(position) turns
                // it back into the item.
                onlineViewHolder.avatar.setTag(position);

                break;
        }
    }

    //视图类型 0:观众 1:底部游客 2:空 3:管理员头部
    @Override
    public int getItemType(int position) {
        // Starts as the header type, so position 0 never reads an item.
        int type = 3;
        if (position != 0) {
            LiveRoomOnlineItemInfo itemInfo = getItem(position);
            type = itemInfo.getType();
            // Folds model types onto view types. For example, model 2 ("more viewers") and model 1
            // ("visitors") both become footer view type 1, and model 3 becomes empty view type 2.
            if (type == 2 || type == 1) {
                type = 1;
            } else if (type == 3){
                type = 2;
            } else {
                type = 0;
            }
        }
        return type;
    }

    @Override
    public int getDataCount() {
        // One more than the item count to make room for the header. With null items, only the
        // header row remains.
        return onlineItems == null ? 1 : onlineItems.size() + 1;
    }


    /**
     * Refreshes only row 0, which is the one row that reads managers.
     */
    public void setManagers(List<LiveRoomManageInfo> managers) {
        this.managers = managers;
        notifyItemChanged(0);
    }


    /**
     * Footer summary row. visitorsLayout groups the count and title, and nullText is the
     * alternative message shown in place of the count.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {

        CircleImageView avatar;
        TextView moreText;
        TextView visitorNum;
        TextView nullText;
        LinearLayout visitorsLayout;
        TextView visitorTitle;


        public FooterViewHolder(View itemView) {
            super(itemView);

            avatar = (CircleImageView) itemView.findViewById(R.id.ivLiveAvatar);
            moreText = (TextView) itemView.findViewById(R.id.tvLiveMore);
            visitorNum = (TextView) itemView.findViewById(R.id.tvLiveVisitorNum);
            visitorsLayout = (LinearLayout) itemView.findViewById(R.id.llLiveOnlineVisitors);
            nullText = (TextView) itemView.findViewById(R.id.tvLiveNull);
            visitorTitle = (TextView) itemView.findViewById(R.id.tvLiveVisitorTitle);


        }
    }

    /**
     * Audience row. The shared click listener is attached once, at creation, to the avatar only.
     */
    static class OnlineViewHolder extends RecyclerView.ViewHolder {

        AvatarDraweeView avatar;
        TextView nameText;
        ImageView manageIcon;
        TextView beanText;
        ImageView rankIcon;
        WealthLevelView wealthLevel;

        public OnlineViewHolder(View itemView, View.OnClickListener clickListener) {
            super(itemView);

            avatar = (AvatarDraweeView) itemView.findViewById(R.id.ivLiveAvatar);
            if (clickListener != null) {
                avatar.setOnClickListener(clickListener);
            }
            nameText = (TextView) itemView.findViewById(R.id.tvLiveName);
            manageIcon = (ImageView) itemView.findViewById(R.id.ivLiveOnline);
            wealthLevel = (WealthLevelView) itemView.findViewById(R.id.tvLiveWealthLevel);
            beanText = (TextView) itemView.findViewById(R.id.tvTqBeanNum);
            rankIcon = (ImageView) itemView.findViewById(R.id.ivLiveOnlineRank);
        }
    }

    /**
     * Header row holding a horizontal nested list of managers. It acts as the click listener for
     * that nested adapter and keeps its own reference to the managers so clicks can look them up.
     */
    @Instrumented
    static class ManagerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RecyclerView managerList;
        private TextView emptyView;
        private LiveManagerRecylerAdapter managerAdapter;
        private View headerView;
        private String roomId;
        private List<LiveRoomManageInfo> managers;

        public ManagerViewHolder(View itemView, boolean showManagers, String roomId) {
            super(itemView);
            managerList = (RecyclerView) itemView.findViewById(R.id.recyclerviewManagers);
            emptyView = (TextView) itemView.findViewById(R.id.tv_live_manager_empty);
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            managerList.setLayoutManager(manager);
            headerView = itemView.findViewById(R.id.layout_live_manage_list_header);
            // The header section's visibility is decided once here; bindItemViewHolder never
            // changes it.
            if (showManagers) {
                headerView.setVisibility(View.VISIBLE);
            } else {
                headerView.setVisibility(View.GONE);
            }
            // Passes this holder as the nested adapter's listener. onClick expects the clicked
            // view to have the manager-avatar id and an Integer position tag.
            managerAdapter = new LiveManagerRecylerAdapter(this);
            managerList.setAdapter(managerAdapter);
            this.roomId = roomId;
        }


        /**
         * The list is stored before updateEmptyView runs so the empty check sees the new list; the
         * nested list is then redrawn.
         */
        public void setManagers(List<LiveRoomManageInfo> managers) {
            this.managers = managers;
            managerAdapter.setInfos(managers);
            updateEmptyView();
            managerAdapter.notifyDataSetChanged();
        }


        /**
         * INVISIBLE rather than GONE keeps the header height the same whether or not managers
         * exist.
         */
        private void updateEmptyView() {
            if (managers == null || managers.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.INVISIBLE);
            }
        }


        @Override
        @Instrumented
        public void onClick(View v) {
            // Reports the click to the GrowingIO agent before handling it.
            VdsAgent.onClick(this, v);
            if (v.getId() == R.id.ivLiveManagerAvatar) {
                int position = (Integer) v.getTag();
                // Bounds check against the stored list, so a tag from a position past the current
                // manager count opens nothing.
                if (position < managers.size()) {
                    // Opens the manage dialog for the tapped manager's account in this room, using
                    // the roomId captured at creation.
                    LiveManagerDialog.show(v.getContext(), roomId, managers.get(position).getAccountUuid());
                }
            }
        }
    }

    /**
     * Empty-room row. Its share button gets the adapter's clickListener on every bind.
     */
    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        Button shareButton;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            shareButton = (Button) itemView.findViewById(R.id.btn_live_onlines_empty_share);
        }
    }

}
