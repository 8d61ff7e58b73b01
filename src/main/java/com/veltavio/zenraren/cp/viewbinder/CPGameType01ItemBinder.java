/*
 * Shows a game line as an icon and a name, with an edit button for the owner and an add button on
 * the first row. The user id given to the binder reaches each holder at creation, where it is
 * compared with the logged-in account to set the edit button's visibility once. bind stores the
 * game id in the edit button's tag. The shared click handler uses the clicked view's id to open
 * either the edit screen for that game or the new-game screen.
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
import com.veltavio.base.widget.fresco.BaseDraweeView;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.CpRouter;
import com.veltavio.zenraren.cp.R;
import com.veltavio.zenraren.cp.bean.CPGameItemLineBean;

import me.drakeet.multitype.ItemViewBinder;

public class CPGameType01ItemBinder extends ItemViewBinder<CPGameItemLineBean, CPGameType01ItemBinder.ItemViewHolder> {

    private String currentUserId;
    private boolean showAddButton;

    public CPGameType01ItemBinder(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * The flag is read on each bind, so a change affects rows bound afterwards; rows already shown
     * keep their state until they are rebound.
     */
    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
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
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_type_01_item, parent, false), currentUserId);
    }

    @Override
    protected void onBindViewHolder(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        bindItem(holder, game);
    }

    protected void bindItem(@NonNull ItemViewHolder holder, @NonNull CPGameItemLineBean game) {
        holder.bind(game, showAddButton);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private BaseDraweeView iconView;
        private TextView nameView;
        private TextView editButton;
        private final View addButton;

        public ItemViewHolder(View itemView, String currentUserId) {
            super(itemView);
            iconView = (BaseDraweeView) itemView.findViewById(R.id.ivGameIcon);
            nameView = (TextView) itemView.findViewById(R.id.tvGameName);
            editButton = (TextView) itemView.findViewById(R.id.btnEdit);
            editButton.setOnClickListener(this);

            addButton = itemView.findViewById(R.id.btnGameAdd);
            addButton.setOnClickListener(this);

            // Editing is only offered for the logged-in user's own games
            if(TextUtils.equals(UserAccountInfo.getInstance().getAccountId(), currentUserId)){
                editButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space, so the row has the same
                // layout for the user's own games and for anyone else's.
                editButton.setVisibility(View.INVISIBLE);
            }
        }

        public void bind(CPGameItemLineBean game, boolean showAdd){
            // onClick reads this tag back as a String, so it has to be set before any click can
            // reach the handler.
            editButton.setTag(game.getId());
            // The key is shown as the game name, and the value is loaded as the icon's image URL.
            nameView.setText(game.getKey());
            iconView.setImageFromUrl(game.getValue());
            // Only the row at adapter position 0 can show the add button, and only when showAdd is
            // true. Every other row hides it with GONE, so it takes no space there.
            if(this.getAdapterPosition() == 0 && showAdd){
                addButton.setVisibility(View.VISIBLE);
            } else {
                addButton.setVisibility(View.GONE);
            }
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Both buttons share this handler, so the view id decides which screen opens.
            if(v.getId() == R.id.btnEdit){
                CpRouter.openGameEdit((String) v.getTag());
            } else if(v.getId() == R.id.btnGameAdd){
                CpRouter.openNewGameEdit();
            }
        }
    }

}
