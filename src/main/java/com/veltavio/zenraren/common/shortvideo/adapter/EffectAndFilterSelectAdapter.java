/*
 * A RecyclerView adapter showing one fixed list of names as plain text views, chosen at
 * construction. It tracks a single selected index: tapping an item moves the mark, redraws the row
 * and passes the position to the listener. The index starts at 0, so the first name is marked
 * before any tap.
 */
package com.veltavio.zenraren.common.shortvideo.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row of effects (type 0) or filters (type 1) under the video recorder; the selected one is
 * marked and reported.
 */
public class EffectAndFilterSelectAdapter extends RecyclerView.Adapter<EffectAndFilterSelectAdapter.ItemHolder> {

    public static final int TYPE_EFFECT = 0;
    public static final int TYPE_FILTER = 1;

    public static final String[] EFFECT_ITEM_NAMES = {"none", "bling", "fengya", "hudie", "juanhuzi", "mask_tiger", "yuguan"};
    public static final String[] FILTER_NAMES = {"nature", "delta", "electric", "slowlived", "tokyo", "warm"};

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private final String[] names;
    private int selected;
    private OnItemSelectedListener listener;

    public EffectAndFilterSelectAdapter(RecyclerView recyclerView, int type) {
        // Any type other than 1 falls back to the effect names.
        names = type == TYPE_FILTER ? FILTER_NAMES : EFFECT_ITEM_NAMES;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(parent.getContext());
        view.setGravity(Gravity.CENTER);
        view.setPadding(24, 12, 24, 12);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, final int position) {
        holder.text.setText(names[position]);
        // The selected item is drawn blue and the rest white; with no tap yet, position 0 ("none"
        // or "nature") is blue.
        holder.text.setTextColor(position == selected ? Color.parseColor("#FF3F8EFC") : Color.WHITE);
        holder.text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // Rebinds every item so the old selection loses its colour; the listener is told
                // only after that.
                notifyDataSetChanged();
                if (listener != null) listener.onItemSelected(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView text;

        ItemHolder(TextView view) {
            super(view);
            text = view;
        }
    }
}
