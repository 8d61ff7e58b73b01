/*
 * RecyclerView adapter that shows each RegionInfo's name in an item_addr row and forwards row taps
 * as positions to an OnItemClickListener. The row at selectedPosition is drawn larger and bold,
 * the rest in the normal style. The caller owns the list: setRegions keeps the reference without
 * copying. Changes from setRegions and setSelectedPosition show only after the caller notifies the
 * adapter.
 */
package com.veltavio.zenraren.addr;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.common.model.addr.RegionInfo;
import com.veltavio.zenraren.R;

import java.util.List;

public class SelectAddrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setRegions; getItemCount then reports 0, so onBindViewHolder is not reached.
     */
    List<RegionInfo> regions;

    private OnItemClickListener itemClickListener;
    private Context context;

    public SelectAddrAdapter(Context context) {
        this.context = context;
    }

    public void setRegions(List<RegionInfo> regions) {
        this.regions = regions;
    }

    /**
     * Compared against each bound position; -1, as the dialog passes for no pick, matches no row.
     */
    private int selectedPosition;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_addr, parent, false);
        return new AddrViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {

        AddrViewHolder holder = (AddrViewHolder) viewHolder;
        RegionInfo regionInfo = regions.get(position);
        if (selectedPosition == position) {

            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the t5 and
            // t6 sizes without further scaling.
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.t5));
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.t6));
            holder.nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }

        holder.nameView.setText(regionInfo.getRegionName());
        // A new listener is set on each bind and captures the bound position, which the dialog
        // uses to index its current list.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return regions != null ? regions.size() : 0;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class AddrViewHolder extends RecyclerView.ViewHolder {

        public AddrViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvAddr);
        }

        TextView nameView;

    }

}
