/*
 * Shows payment methods as selectable icons with names and tracks one selected row by its index.
 * setBeans and setSelectedIndex both redraw every row. Each bind compares the row's position with
 * selectedIndex to set the icon's selected state. getSelectedBean reads the chosen item back from
 * the same list. Holders receive the click listener when they are created.
 */
package com.veltavio.zenraren.live.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.common.RecyViewHolder;
import com.veltavio.zenraren.live.model.LiveTqBeanPayTypeItemBean;

import java.util.List;

public class LiveTqBeanPayTypeListAdapter extends RecyclerView.Adapter {

    private List<LiveTqBeanPayTypeItemBean> beans;
    /**
     * Index into beans of the chosen row. It starts at 0 and is not checked against the list size,
     * so callers must keep it in range before calling getSelectedBean.
     */
    private int selectedIndex;
    private ItemClickListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPayTypeViewHolder((PayTypeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPayTypeViewHolder(parent, viewType);
    }

    public void setBeans(List<LiveTqBeanPayTypeItemBean> beans) {
        this.beans = beans;
        notifyDataSetChanged();
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        // Refreshes the whole list because both the old and the new selected rows must redraw. For
        // example, moving from 0 to 2 changes two rows.
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public LiveTqBeanPayTypeItemBean getSelectedBean() {
        // Returns null only when no list was set. When a list is set, selectedIndex must be a
        // valid index into it.
        return beans == null ? null : beans.get(selectedIndex);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public PayTypeViewHolder createPayTypeViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_pay_tqbean_pay_type_item, parent, false);
        // The listener is handed over at creation, so setListener has to run before the
        // RecyclerView creates holders for the listener to reach them.
        return new PayTypeViewHolder(view, listener);
    }

    public void bindPayTypeViewHolder(PayTypeViewHolder holder, int position) {
        holder.showPayIcon(beans.get(position), selectedIndex == position);
    }

    @Override
    public int getItemCount() {
        return beans == null ? 0 : beans.size();
    }

    static class PayTypeViewHolder extends RecyViewHolder {

        ImageView iconView;

        public PayTypeViewHolder(View itemView, ItemClickListener listener) {
            super(itemView, listener, null);
            iconView = (ImageView) itemView.findViewById(R.id.live_pay_type_tv);
        }

        public void showPayIcon(LiveTqBeanPayTypeItemBean bean, boolean selected) {
            if (bean != null) {
                if (bean.isAliPay()) {
                    iconView.setImageResource(R.drawable.select_live_tabean_pay_aili);
                } else if (bean.isWxPay() || bean.isNowPay()) {
                    iconView.setImageResource(R.drawable.select_live_tabean_pay_wachat);
                }

                // setSelected drives the selected state that state-list drawables and colors
                // respond to.
                iconView.setSelected(selected);
                ((TextView) itemView.findViewById(R.id.live_pay_type_name)).setText(bean.getName());
            }
        }
    }
}
