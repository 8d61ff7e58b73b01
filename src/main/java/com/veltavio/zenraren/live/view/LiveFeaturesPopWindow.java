/*
 * Popup menu of live-room features that opens above an anchor view and lists its rows vertically
 * in a RecyclerView. The first updateItems call builds the item list and measures the content, so
 * the overridden getWidth and getHeight report its natural size; later calls only switch the
 * video-call item's enabled flag. showAt positions the popup from that size and aligns the arrow.
 * It then requests the user's family info over the network, which fills the family item's hint and
 * subtext. It also asks the activity's getAgoraHelper to load the conference introduction. Row
 * clicks go to the ItemClickListener given to setOnItemClickListener.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;
import com.veltavio.zenraren.live.model.LiveConferenceIntroduce;
import com.veltavio.zenraren.live.model.LiveFamilySimpleInfo;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LiveFeaturesPopWindow extends PopupWindow {
    private LiveMoreListAdapter adapter;
    private RecyclerView recyclerView;
    ItemClickListener listener;
    /**
     * Zero until measureContent runs during the first updateItems call; getWidth and getHeight
     * return these values instead of the MATCH_PARENT and WRAP_CONTENT set in initViews.
     */
    private int contentWidth;
    private int contentHeight;

    /**
     * Built once and then kept; familyItem and conferenceItem are references into this list, so
     * later updates change the rows in place.
     */
    private List<LiveMorePopupWindow.MoreItem> items;
    private LiveMorePopupWindow.MoreItem familyItem;
    private LiveMorePopupWindow.MoreItem conferenceItem;
    private LiveMorePopupWindow.MoreItem introItem;
    private BaseLiveActivity activity;
    private ImageView arrowIcon;

    public LiveFeaturesPopWindow(BaseLiveActivity activity) {
        super(activity);
        this.activity = activity;
        initViews(activity);
        setupAdapter();
    }

    private void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.live_features_list_popup, null);
        setContentView(view);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        recyclerView = (RecyclerView) view.findViewById(R.id.live_features_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        arrowIcon = (ImageView) view.findViewById(R.id.live_features_arrow_iv);
    }

    private void setupAdapter() {
        adapter = new LiveMoreListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void updateItems(boolean enable) {
        if (items == null) {
            items = new ArrayList<>();
            // The order in which items are added is the order in which rows are shown.
            items.add(new LiveMorePopupWindow.MoreItem(35, R.drawable.live_more_bubbles_ic, "酷炫气泡"));
            conferenceItem = new LiveMorePopupWindow.MoreItem(20, R.drawable.live_features_conference_ic, "视频通话");
            // The enable argument affects only the video-call item; every other item keeps its
            // default flag.
            conferenceItem.setEnabled(enable);
            items.add(conferenceItem);
            items.add(new LiveMorePopupWindow.MoreItem(25, R.drawable.live_features_dress_ic, "我的装扮"));
            familyItem = new LiveMorePopupWindow.MoreItem(32, R.drawable.live_features_family_ic, "我的家族");
            items.add(familyItem);
            items.add(new LiveMorePopupWindow.MoreItem(33, R.drawable.live_features_message_ic, "消息中心"));
            // The adapter stores this same list reference rather than a copy, so later changes to
            // items are seen after notifyDataSetChanged.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            // Measuring happens after the items are set, so the size covers the filled list.
            measureContent();
        } else {
            // Relies on an earlier call having built the list, because conferenceItem is assigned
            // only in the branch above.
            conferenceItem.setEnabled(enable);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs updateItems to have run first; before that conferenceItem is null.
     */
    public void updateConference(boolean enabled) {
        conferenceItem.setEnabled(enabled);
        adapter.notifyDataSetChanged();
    }

    private void measureContent() {
        // MeasureSpec.UNSPECIFIED used as a whole spec means size 0 in UNSPECIFIED mode, so the
        // content takes its natural size with no limit.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        contentWidth = getContentView().getMeasuredWidth();
        contentHeight = getContentView().getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return contentWidth;
    }

    @Override
    public int getHeight() {
        return contentHeight;
    }

    public void showAt(View target) {
        // Worked example: anchor 120x60 and popup 400x300 give offX = -280 and offY = -360. The
        // popup's right edge then lines up with the anchor's right edge, and its bottom sits at
        // the anchor's top.
        int offX = target.getWidth() - getWidth();
        int offY = -target.getHeight() - getHeight();
        // When the popup is narrower than the anchor, offX would be positive; clamping it keeps
        // the popup starting at the anchor's left edge.
        if (offX > 0) offX = 0;
        if (!(this instanceof PopupWindow)) {
            showAsDropDown(target, offX, offY);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) this, target, offX, offY);
        }
        // Runs after showing, so the arrow is placed relative to where the anchor is on screen.
        alignArrow(target, arrowIcon);
        requestFamilyInfo();
        // This Runnable is the callback given to loadConferenceIntroduce. It reads the result back
        // through getConferenceIntroduce and refreshes only when both the introduction and
        // introItem are non-null.
        activity.getAgoraHelper().loadConferenceIntroduce(new Runnable() {
            @Override public void run() {
                LiveConferenceIntroduce intro = activity.getAgoraHelper().getConferenceIntroduce();
                if (intro != null) {
                    if (introItem != null) {
                        introItem.setSubText(intro.getContent());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }, "2");
    }


    /**
     * Sets the arrow's left margin so that the arrow's centre falls on the anchor's horizontal
     * centre on screen. For example, an anchor at x=600 with width 120 and an arrow 40 wide give
     * centre 660 and margin 640. The arrow must have LinearLayout params with a fixed pixel width,
     * because lp.width is used as a size.
     */
    private void alignArrow(View anchor, View arrow) {
        int[] loc = new int[2];
        anchor.getLocationOnScreen(loc);
        Rect rect = new Rect(loc[0], loc[1], loc[0] + anchor.getWidth(), loc[1] + anchor.getHeight());
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        lp.leftMargin = rect.centerX() - lp.width / 2;
    }

    /**
     * Each view holder keeps the listener it was given when created, so rows created before this
     * call keep reporting to the earlier listener.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
        if (adapter != null) adapter.setListener(this.listener);
    }

    public interface ItemClickListener {
        void onClick(LiveMorePopupWindow.MoreItem item, int position);
    }

    /**
     * Holds no data of its own beyond the shared list; getItemCount is 0 until setItems is called,
     * and null items are allowed.
     */
    private static class LiveMoreListAdapter extends RecyclerView.Adapter {
        ItemClickListener listener;
        List<LiveMorePopupWindow.MoreItem> items;

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * The cast holds because createHolder is the only place holders are made, and it always
         * returns LiveMoreViewHolder.
         */
        @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((LiveMoreViewHolder) holder, position);
        }

        public void setListener(ItemClickListener listener) {
            this.listener = listener;
        }

        public void setItems(List<LiveMorePopupWindow.MoreItem> items) {
            this.items = items;
        }

        public LiveMoreViewHolder createHolder(ViewGroup parent, int viewType) {
            View holderView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_features_item_popup, parent, false);
            return new LiveMoreViewHolder(holderView, listener);
        }

        public void bindHolder(LiveMoreViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public static class LiveMoreViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title, desc;
            ImageView redDot;

            public LiveMoreViewHolder(View itemView, final ItemClickListener listener) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.live_features_item_icon_iv);
                title = (TextView) itemView.findViewById(R.id.live_features_item_title_iv);
                desc = (TextView) itemView.findViewById(R.id.live_features_item_desc_tv);
                redDot = (ImageView) itemView.findViewById(R.id.live_features_item_red_iv);
                // A click reports the item stored as the tag by bind, together with the row's
                // current adapter position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null)
                            listener.onClick((LiveMorePopupWindow.MoreItem) v.getTag(), getAdapterPosition());
                    }
                });
            }

            /**
             * The tag is set before the null check, so a null item is still reported on click. An
             * enabled item shows the red dot instead of a description. A disabled item shows its
             * subtext when it is non-empty, and otherwise shows neither. INVISIBLE keeps each
             * row's layout the same size.
             */
            public void bind(LiveMorePopupWindow.MoreItem item) {
                itemView.setTag(item);
                if (item != null) {
                    icon.setImageResource(item.getIconRes());
                    icon.setSelected(item.isSelected());
                    title.setText(item.getLabel());
                    if (item.enabled) {
                        redDot.setVisibility(View.VISIBLE);
                        desc.setVisibility(View.INVISIBLE);
                    } else if (!StringUtils.isEmpty(item.getSubText())) {
                        redDot.setVisibility(View.INVISIBLE);
                        desc.setVisibility(View.VISIBLE);
                        desc.setText(item.getSubText());
                    } else {
                        redDot.setVisibility(View.INVISIBLE);
                        desc.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

    /**
     * GET request that skips the cache and identifies the user by the ticket id from
     * AccountHelper.
     */
    private void requestFamilyInfo() {
        //请求家族
        OkHttpUtils.get(ApiUrls4.FAMILY_SIMPLE_INFO)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<LiveFamilySimpleInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveFamilySimpleInfo data, IResponseInfo responseInfo) {
                        handleFamilyInfo(isCache, data, responseInfo);
                    }

                    // Status "1" shows the member count: a family number of 12 gives 成员12人. Any
                    // other status, null included, shows 待创建.
                    public void handleFamilyInfo(boolean isCache, LiveFamilySimpleInfo data, IResponseInfo responseInfo) {
                        // familyItem is null until updateItems has built the list, so a response
                        // that arrives earlier is ignored.
                        if (familyItem != null) {
                            familyItem.setHint(data.getFamilyStatus());
                            if ("1".equals(familyItem.getHint())) {
                                familyItem.setSubText(String.format("成员%s人", data.getFamilyNum()));
                            } else {
                                familyItem.setSubText("待创建");
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }

                    // A failed request leaves the family item's hint and subtext as they were.
                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {

                    }
                });
    }
}
