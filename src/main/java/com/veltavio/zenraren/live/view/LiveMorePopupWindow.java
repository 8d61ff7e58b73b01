/*
 * Builds a small vertical menu popup for a live room and places it above an anchor view. The menu
 * is a RecyclerView of MoreItem entries (icon plus label) separated by one-pixel dividers. The
 * item list is created lazily by setWarningEnabled, which must run before showAt so the content
 * has been measured; setPrivateRoom and reset then edit or drop that list. List changes made by
 * setWarningEnabled and setPrivateRoom are followed by measureContent, whose cached size is what
 * getWidth, getHeight and showAt use. Clicks flow from each row's view holder to the adapter and
 * then to the listener given to setItemClickListener.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.live.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LiveMorePopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private LiveMoreListAdapter adapter;
    private int popupWidth;
    private int popupHeight;
    /**
     * Kept here as well as in the adapter; the adapter's copy is the one consulted when a row is
     * clicked.
     */
    ItemClickListener itemClickListener;
    /**
     * Read only while setWarningEnabled builds the list from scratch, so it must be set before the
     * first setWarningEnabled call (or before the first call after reset) to affect the menu.
     */
    private boolean everySignEnabled = false;
    /**
     * Last value passed to setWarningEnabled; later calls compare against it so the warning and
     * stop entries are added or removed only when the state changes.
     */
    private boolean warningEnabled;
    /**
     * Held so these exact instances can be removed from items when warnings are turned off.
     */
    private MoreItem warningItem;
    private MoreItem stopItem;
    /**
     * Null until the first setWarningEnabled call and again after reset; the adapter shares this
     * same list object, so edits here show up after a notify.
     */
    private List<MoreItem> items;

    public LiveMorePopupWindow(Context context) {
        super(context);
        initView(context);
        initAdapter();
    }

    private void initView(Context context) {
        // Inflated with a null parent, so the layout root's params are not applied; the size is
        // set explicitly below.
        View popupView = LayoutInflater.from(context).inflate(R.layout.live_more_list_popup, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set so outside touches can dismiss the window; it is fully
        // transparent so only the layout's own background shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        recyclerView = popupView.findViewById(R.id.live_more_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Divider one pixel thick, colored line1, with no side margins, drawn between rows.
        HorizontalDividerItemDecoration mDivider = new HorizontalDividerItemDecoration.Builder(context)
                .colorResId(R.color.line1)
                .size(1)
                .margin(0, 0).build();
        recyclerView.addItemDecoration(mDivider);
    }

    private void initAdapter() {
        adapter = new LiveMoreListAdapter();
        recyclerView.setAdapter(adapter);
    }

    public void setEverySignEnabled(boolean every){
        this.everySignEnabled = every;
    }

    /**
     * The first call builds the full list: seven fixed entries, the daily-gift entry when
     * everySignEnabled is set, and the warning and stop entries when enabled is true, so 7 to 10
     * rows. Later calls only react to a change: false to true appends the warning and stop pair,
     * true to false removes them, and the same value twice changes nothing and skips the
     * re-measure.
     */
    public void setWarningEnabled(boolean enabled) {
        boolean dataChanged = false;
        if (items == null) {
            items = new ArrayList<>();
            items.add(new MoreItem(1, R.drawable.live_more_bag_ic, "道具背包"));
            items.add(new MoreItem(2, R.drawable.live_more_wealth_ic, "财富等级"));
            items.add(new MoreItem(3, R.drawable.live_more_drive_ic, "酷炫座驾"));
            items.add(new MoreItem(4, R.drawable.live_more_title_ic, "荣誉称号"));
            items.add(new MoreItem(5, R.drawable.live_more_name_ic, "红名特权"));
            items.add(new MoreItem(35, R.drawable.live_more_bubbles_ic, "酷炫气泡"));
            // setPrivateRoom finds this video-call entry by its id 20, so the two must stay in
            // step.
            items.add(new MoreItem(20, R.drawable.ic_conference_aud, "视频通话"));
            if (everySignEnabled) {
                items.add(new MoreItem(34, R.drawable.every_sign_icon, "每日豪礼"));
            }
            if (enabled) {
                warningItem = new MoreItem(7, R.drawable.live_more_warning_ic, "警告主播");
                stopItem = new MoreItem(8, R.drawable.live_more_stop_ic, "关闭直播");
                items.add(warningItem);
                items.add(stopItem);
            }
            // The adapter holds the list by reference, so later add and remove calls on items need
            // only a notify.
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            dataChanged = true;
        } else {
            if (!warningEnabled && enabled) {
                warningItem = new MoreItem(7, R.drawable.live_more_warning_ic, "警告主播");
                stopItem = new MoreItem(8, R.drawable.live_more_stop_ic, "关闭直播");
                items.add(warningItem);
                items.add(stopItem);
                adapter.notifyDataSetChanged();
                dataChanged = true;
            } else if (warningEnabled && !enabled) {
                if (warningItem != null) {
                    items.remove(warningItem);
                }
                if (stopItem != null) {
                    items.remove(stopItem);
                }
                adapter.notifyDataSetChanged();
                dataChanged = true;
            }
        }
        // Stored after the branches so the comparisons above used the previous state.
        this.warningEnabled = enabled;
        if (dataChanged) {
            measureContent();
        }
    }

    /**
     * Measures the content with UNSPECIFIED specs, meaning its natural size with no limit, and
     * caches the result; getWidth and getHeight return 0 until this has run once.
     */
    private void measureContent() {
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = getContentView().getMeasuredWidth();
        popupHeight = getContentView().getMeasuredHeight();
    }

    /**
     * Reports the cached measured width rather than the WRAP_CONTENT value set in initView, so
     * showAt can compute offsets from real pixel sizes.
     */
    @Override
    public int getWidth() {
        return popupWidth;
    }

    @Override
    public int getHeight() {
        return popupHeight;
    }

    /**
     * One menu entry: id identifies the action, iconRes and label are displayed, and selected
     * drives the icon's selected state in bind. LiveMoreV2PopupWindow uses this type too.
     */
    public static class MoreItem {
        int id;
        int iconRes;
        String label;
        String subText;
        boolean selected = false;
        boolean enabled;
        String hint;

        public MoreItem(int id, int iconRes, String label) {
            this.id = id;
            this.iconRes = iconRes;
            this.label = label;
        }

        public int getId() {
            return id;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getLabel() {
            return label;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getSubText() {
            return subText;
        }

        public void setSubText(String subText) {
            this.subText = subText;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getHint() {
            return hint;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }

    public interface ItemClickListener {
        void onClick(MoreItem item, int position);
    }

    /**
     * Horizontal: offX is the anchor width minus the popup width, capped at 0. For example, a 100
     * px anchor and a 300 px popup give -200, shifting the popup left until the right edges line
     * up, while a narrower popup keeps offX at 0. Vertical: a 48 px anchor and a 400 px popup give
     * offY -448, lifting the popup's top from the anchor's bottom to 400 px above the anchor's
     * top.
     */
    public void showAt(View anchor) {
        int offX = (anchor.getWidth() - getWidth());
        if (offX > 0) {
            offX = 0;
        }
        // shown above the anchor
        int offY = -anchor.getHeight() - getHeight();
        if (!(this instanceof PopupWindow)) {
            showAsDropDown(anchor, offX, offY);
        } else {
            VdsAgent.showAsDropDown((PopupWindow) this, anchor, offX, offY);
        }
    }

    /**
     * Reads from the popup's shared list; getItemCount treats a null list as empty, so nothing is
     * drawn before setItems.
     */
    private static class LiveMoreListAdapter extends RecyclerView.Adapter<LiveMoreListAdapter.LiveMoreViewHolder> {
        List<MoreItem> items;
        LiveMorePopupWindow.ItemClickListener itemClickListener;

        public void setItemClickListener(LiveMorePopupWindow.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setItems(List<MoreItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public LiveMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each holder gets a wrapper that reads the adapter's current itemClickListener at
            // click time, so a listener set or cleared after holders exist still takes effect.
            return new LiveMoreViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.live_more_item_popup, parent, false),
                    new LiveMorePopupWindow.ItemClickListener() {
                        @Override
                        public void onClick(MoreItem item, int position) {
                            if (itemClickListener != null) {
                                itemClickListener.onClick(item, position);
                            }
                        }
                    });
        }

        @Override
        public void onBindViewHolder(@NonNull LiveMoreViewHolder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public static class LiveMoreViewHolder extends RecyclerView.ViewHolder {
            ImageView icon;
            TextView title;

            public LiveMoreViewHolder(@NonNull View itemView, final ItemClickListener listener) {
                super(itemView);
                icon = itemView.findViewById(R.id.live_more_item_icon_iv);
                title = itemView.findViewById(R.id.live_more_item_title_iv);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            // The item comes from the tag set in bind, so a recycled row reports
                            // the entry it currently shows; getAdapterPosition can be NO_POSITION
                            // (-1) while an update is pending.
                            listener.onClick((MoreItem) itemView.getTag(), getAdapterPosition());
                        }
                    }
                });
            }

            public void bind(MoreItem item) {
                // The tag is set even for a null item, so a click never reports the entry a
                // recycled row showed before.
                itemView.setTag(item);
                if (item != null) {
                    icon.setImageResource(item.getIconRes());
                    icon.setSelected(item.isSelected());
                    title.setText(item.getLabel());
                }
            }
        }
    }

    /** A private room has no video call with its host: the call item leaves the list. */
    public void setPrivateRoom(boolean privateRoom) {
        // Only removal happens here: passing false returns at once and does not restore an entry
        // already removed, and a null list (before setWarningEnabled or after reset) is skipped.
        if (!privateRoom || items == null) {
            return;
        }
        // Walks backwards so that removing at i does not shift the indices still to be visited;
        // every entry with id 20 is removed, and each removal is followed by a notify and a
        // re-measure.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getId() == 20) {
                items.remove(i);
                adapter.notifyDataSetChanged();
                measureContent();
            }
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
    }

    /**
     * Drops the list and the listener; the next setWarningEnabled call rebuilds the list from
     * scratch and re-reads everySignEnabled. The adapter keeps the emptied list object until
     * setItems replaces it.
     */
    public void reset() {
        if (items != null) {
            items.clear();
            items = null;
        }
        // Goes through setItemClickListener so the adapter's copy is cleared too.
        setItemClickListener(null);
    }
}
