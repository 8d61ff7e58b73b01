/*
 * Shows one editable field as a row with a title and its current choice, and lets the user change
 * that choice in a dialog. The binder passes the same listener to each view holder it creates and
 * the selectable flag to each bind. bind stores the bean in the row's view tag, and the click
 * handler reads it back from there. Picking an option writes its key and value straight into the
 * bean, so the list data itself holds the edited state.
 */
package com.veltavio.zenraren.cp.viewbinder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPEditItemBean;
import com.veltavio.zenraren.cp.bean.CPGameKVBean;
import com.veltavio.zenraren.cp.widget.CPEditChoiceDialog;

import me.drakeet.multitype.ItemViewBinder;

public class CPEditSimpleItemBinder extends ItemViewBinder<CPEditItemBean, CPEditSimpleItemBinder.ItemViewHolder> {

    boolean selectable;
    GameSelectListener listener;

    public interface GameSelectListener{
        void onSelect(CPGameKVBean gameKV);
    }

    /**
     * listener may be null; the click path checks for that before reporting anything.
     */
    public CPEditSimpleItemBinder(GameSelectListener listener, boolean selectable) {
        this.listener = listener;
        this.selectable = selectable;
    }

    @NonNull
    @Override
    protected ItemViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                @NonNull ViewGroup parent) {
        return createItemViewHolder(inflater, parent);
    }

    @NonNull
    protected ItemViewHolder createItemViewHolder(@NonNull LayoutInflater inflater,
                                                  @NonNull ViewGroup parent) {
        // The listener is passed in at creation, so every row made by this binder reports to the
        // same one.
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_edit_simple_item, parent, false), listener);
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CPEditItemBean item) {
        bindItem(holder, item);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull CPEditItemBean item) {
        holder.bind(item, selectable);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private TextView infoView;

        private boolean selectable;

        GameSelectListener listener;

        public ItemViewHolder(View itemView, GameSelectListener listener) {
            super(itemView);
            this.listener = listener;
            // The whole row is the click target, so onClick receives itemView and reads its tag.
            itemView.setOnClickListener(this);
            titleView = (TextView) itemView.findViewById(R.id.tvTitle);
            infoView = (TextView) itemView.findViewById(R.id.tvInfo);
        }

        public void bind(CPEditItemBean item, boolean selectable){
            this.selectable = selectable;

            // The tag is reset on every bind, so a recycled row opens the dialog for the bean it
            // currently shows.
            itemView.setTag(item);

            titleView.setText(item.getName());

            infoView.setText(item.getSelectName());
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            // Hands the click to the GrowingIO agent before the row's own handling runs.
            VdsAgent.onClick(this, v);
            final CPEditItemBean item = (CPEditItemBean) v.getTag();
            // Covers a click on a row that has not been bound yet.
            if(item == null){
                return;
            }

            CPEditChoiceDialog.show(v.getContext(), item, new CPEditChoiceDialog.OnItemSelectListener() {
                @Override
                public void onItemSelected(CPGameKVBean gameKV) {
                    // Both the key and the display name are written, so a later rebind shows the
                    // same choice through getSelectName.
                    item.setSelectKey(gameKV.getKey());
                    item.setSelectName(gameKV.getValue());
                    // Updates this row at once instead of waiting for the adapter to rebind it.
                    infoView.setText(item.getSelectName());

                    // Only the game choice is reported back to the listener
                    if(TextUtils.equals("choice_game", item.getKey()) && listener != null){
                        listener.onSelect(gameKV);
                    }
                }
            });
        }
    }

}
