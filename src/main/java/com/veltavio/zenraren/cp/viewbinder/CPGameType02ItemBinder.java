/*
 * Shows a game line as plain text, with its key as the title and its value as the info line. The
 * binder only inflates the layout and forwards each bean to the holder, which finds both text
 * views once at creation and sets them again on every bind.
 */
package com.veltavio.zenraren.cp.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPGameItemLineBean;

import me.drakeet.multitype.ItemViewBinder;

public class CPGameType02ItemBinder extends ItemViewBinder<CPGameItemLineBean, CPGameType02ItemBinder.ItemViewHolder> {

    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected ItemViewHolder createItemViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_type_02_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        bindItem(holder, game);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        holder.bind(game);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView infoView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // The views are looked up once here, so bind only has to set their text.
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        public void bind(CPGameItemLineBean game){
            // Both fields are overwritten on each bind, so a recycled row never keeps text from an
            // earlier line.
            titleView.setText(game.getKey());
            infoView.setText(game.getValue());
        }
    }

}
