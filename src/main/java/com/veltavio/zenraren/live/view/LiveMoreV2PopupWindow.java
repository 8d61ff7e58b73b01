/*
 * Builds a popup with a four-column grid of toggle entries (beauty, flip, mirror, flash, sound,
 * gift effects) and shows it above an anchor. An arrow image in the popup gets a left margin taken
 * from the anchor's centre. updateItems must be called before showAt: it rebuilds the list from
 * reused MoreItem instances, notifies the adapter and measures the content. That cached size
 * drives getWidth, getHeight and the show offsets. setMuteChecked and refreshItem redraw after
 * state changes, and clicks reach the listener given to setItemClickListener.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.view.LiveMorePopupWindow.MoreItem;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class LiveMoreV2PopupWindow extends PopupWindow {

    private RecyclerView recyclerView;
    private LiveMoreListAdapter adapter;
    private int popupWidth;
    private int popupHeight;
    /**
     * Copied to the adapter by setItemClickListener; holders take the adapter's value when they
     * are created.
     */
    V2ItemClickListener itemClickListener;
    /**
     * The six entries are created on first use and then reused, so their selected flags persist
     * between updateItems calls until overwritten.
     */
    private MoreItem flashItem;
    private MoreItem beautyItem;
    private MoreItem muteItem;
    private MoreItem mirrorItem;
    private MoreItem turnItem;
    private MoreItem effectItem;
    /**
     * Its left margin is recomputed on every showAt from the anchor's screen position.
     */
    private ImageView arrowView;
    private List<MoreItem> items;

    public LiveMoreV2PopupWindow(Context context) {
        super(context);
        initView(context);
        initAdapter();
    }

    private void initView(Context context) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.live_more_list_popup_v2, null);
        setContentView(popupView);
        // MATCH_PARENT here, but getWidth reports the measured content width, and that is what
        // showAt uses.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        recyclerView = popupView.findViewById(R.id.live_more_recyclerview);
        // Four columns: the largest list, six entries, fills one row and two cells of a second.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        arrowView = popupView.findViewById(R.id.live_more_arrow_iv);
    }

    private void initAdapter() {
        adapter = new LiveMoreListAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list in place: beauty, flip, sound and gift effects first, then flash and
     * mirror are each inserted at index 2. Trace with flash visible and flip off: [beauty, flip,
     * sound, effects], then flash at 2 gives [beauty, flip, flash, sound, effects], then mirror at
     * 2 gives [beauty, flip, mirror, flash, sound, effects]. With flip selected the mirror entry
     * is left out; with flash hidden the flash entry is left out.
     */
    public void updateItems(boolean isBeb, boolean isMuted, boolean flashSelected, boolean flashVisiable, boolean turnSelected, boolean mirrorSelected,boolean effectChecked) {
        if (items == null) {
            items = new ArrayList<>();
            // The adapter gets the list object once; later calls clear and refill that same
            // object.
            adapter.setItems(items);
        }
        // Cleared on each call so entries are never added twice.
        items.clear();
        if (beautyItem == null) {
            beautyItem = new MoreItem(9, R.drawable.live_start_more_beauty_selector, "美颜");
        }
        if (muteItem == null) {
            muteItem = new MoreItem(16, R.drawable.live_start_more_mute_selector, "声音");
        }
        if (turnItem == null) {
            turnItem = new MoreItem(18, R.drawable.live_start_more_turn_selector, "翻转");
        }
        if(effectItem == null){
            effectItem = new MoreItem(22, R.drawable.live_start_more_effect_selector, "礼物特效");
        }

        if (flashItem == null) {
            flashItem = new MoreItem(17, R.drawable.live_start_more_flash_selector, "闪关灯");
        }
        if (mirrorItem == null) {
            mirrorItem = new MoreItem(21, R.drawable.live_start_more_mirror_selector, "镜像");
        }

        beautyItem.setSelected(isBeb);
        items.add(beautyItem);

        turnItem.setSelected(turnSelected);
        items.add(turnItem);

        muteItem.setSelected(isMuted);
        items.add(muteItem);

        effectItem.setSelected(effectChecked);
        items.add(effectItem);

        // Flash is inserted before mirror, so mirror ends up ahead of flash whenever both appear.
        if (flashVisiable) {
            items.add(2, flashItem);
            flashItem.setSelected(flashSelected);
        }

        if (!turnSelected) {
            items.add(2, mirrorItem);
            mirrorItem.setSelected(mirrorSelected);
        }

        adapter.notifyDataSetChanged();
        measureContent();
    }

    /**
     * Only sets the flag and redraws; does nothing before the first updateItems has created the
     * entry.
     */
    public void setMuteChecked(boolean muteChecked) {
        if (muteItem != null) {
            muteItem.setSelected(muteChecked);
            adapter.notifyDataSetChanged();
        }
    }

    private void measureContent() {
        getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWidth = getContentView().getMeasuredWidth();
        popupHeight = getContentView().getMeasuredHeight();
    }

    /**
     * position is an index into the current list, whose order depends on the last updateItems
     * flags; for example, flash sits at 3 when mirror is shown and at 2 when it is not.
     */
    public void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public int getWidth() {
        return popupWidth;
    }

    @Override
    public int getHeight() {
        return popupHeight;
    }

    /**
     * Same offset arithmetic as LiveMorePopupWindow.showAt. For example, a 1080 px measured popup
     * over a 120 px anchor gives offX -960. The arrow is aligned after the window is shown.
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
        alignArrow(anchor, arrowView);
    }

    /**
     * The margin is the anchor's on-screen centre x minus half the arrow's layout width. For
     * example, an anchor at x 900 that is 120 px wide has centre 960, so a 40 px wide arrow gets
     * leftMargin 940. The cast requires the arrow's layout params to be LinearLayout params.
     */
    private void alignArrow(View anchor, View arrowView) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect anchorRect = new Rect(location[0], location[1], location[0]
                + anchor.getWidth(), location[1] + anchor.getHeight());
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) arrowView.getLayoutParams();
        params.leftMargin = anchorRect.centerX() - params.width / 2;
    }

    public interface V2ItemClickListener {
        void onClick(MoreItem item, int position);
    }

    private static class LiveMoreListAdapter extends RecyclerView.Adapter<LiveMoreListAdapter.LiveMoreViewHolder> {
        List<MoreItem> items;
        LiveMoreV2PopupWindow.V2ItemClickListener itemClickListener;

        public void setItemClickListener(LiveMoreV2PopupWindow.V2ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public void setItems(List<MoreItem> items) {
            this.items = items;
        }

        @NonNull
        @Override
        public LiveMoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The listener is handed over when a holder is created, so holders built before
            // setItemClickListener keep the earlier value, possibly null; the listener must be set
            // before the grid is first laid out.
            return new LiveMoreViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.live_more_item_popup_v2, parent, false),
                    itemClickListener);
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

            public LiveMoreViewHolder(@NonNull View itemView, final LiveMoreV2PopupWindow.V2ItemClickListener listener) {
                super(itemView);
                icon = itemView.findViewById(R.id.live_more_item_icon_iv);
                title = itemView.findViewById(R.id.live_more_item_title_iv);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            // The item comes from the tag set in bind, so a recycled cell reports
                            // the entry it currently shows.
                            listener.onClick((MoreItem) itemView.getTag(), getAdapterPosition());
                        }
                    }
                });
            }

            public void bind(MoreItem item) {
                itemView.setTag(item);
                if (item != null) {
                    icon.setImageResource(item.getIconRes());
                    icon.setSelected(item.isSelected());
                    title.setText(item.getLabel());
                }
            }
        }
    }

    /**
     * Updates the adapter's field, which only holders created afterwards pick up.
     */
    public void setItemClickListener(V2ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
    }
}
