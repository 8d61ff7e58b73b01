/*
 * Lists the players of a who-is-the-spy room and lets the user mark players with a button on each
 * row. Each row shows an avatar, a nickname, an optional sex icon, a speaking-order icon and the
 * button, and the adapter itself is the click listener handed to every RoleViewHolder. A click
 * toggles the player's account uuid in selectedUuids and repaints that row's icon and shadow at
 * once. bindRoleViewHolder reads the same list, so a recycled or rebound row shows the selection
 * again.
 */
package com.veltavio.zenraren.call.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.fresco.AvatarDraweeView;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.common.bean.call.ChatRoomRoleInfo;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 谁是卧底用户角色列表
 */
@Instrumented
public class WhoIsTheSpyRoleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private List<ChatRoomRoleInfo> roles; // 数据
    /**
     * Selection is kept by account uuid rather than position, so it follows the player when rows
     * are recycled; onClick adds a uuid only when the button was unselected, which keeps entries
     * unique.
     */
    private List<String> selectedUuids; // 被选择的角色uuid

    public WhoIsTheSpyRoleAdapter(List<ChatRoomRoleInfo> roles) {
        this.roles = roles;
        this.selectedUuids = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRoleViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRoleViewHolder is the only holder factory here.
        bindRoleViewHolder((RoleViewHolder) holder, position);
    }

    public RoleViewHolder createRoleViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_who_is_the_spy_role, parent, false);
        return new RoleViewHolder(view, this);
    }

    public void bindRoleViewHolder(RoleViewHolder holder, int position) {
        ChatRoomRoleInfo role = roles.get(position);
        holder.imgAvatar.setImageFromUrl(role.getAvatar());
        holder.tvNickName.setText(role.getNickName());

        // An empty or missing sex hides the icon entirely; any value that SexUtils.isFemale
        // rejects gets the male drawable.
        if(StringUtils.isNotEmpty(role.getSex())) {
            holder.imgSexType.setVisibility(View.VISIBLE);
            if(SexUtils.isFemale(role.getSex())) {
                holder.imgSexType.setImageResource(R.drawable.ic_female);
            } else {
                holder.imgSexType.setImageResource(R.drawable.ic_male);
            }
        } else {
            holder.imgSexType.setVisibility(View.GONE);
        }
        // The same selected state drives the speak-number icon, the button's selected look and the
        // avatar shadow, matching what onClick sets.
        boolean isSelected = selectedUuids.contains(role.getAccountUuid());
        holder.imgSpeakNum.setImageResource(getSpeakNumIcon(role.getSpeakNum(), isSelected));
        // The tag carries the row's role to onClick, which receives only the button view.
        holder.btnOperateRole.setTag(role);
        // Role status "3" swaps the button for the undercover drawable with no label; any other
        // status shows the 出局 text.
        if("3".equals(role.getRoleStatus())) {
            holder.btnOperateRole.setBackgroundResource(R.drawable.ic_judge_view_undercover);
            holder.btnOperateRole.setText("");
        } else {
            holder.btnOperateRole.setBackgroundResource(R.drawable.btn10_drawable);
            holder.btnOperateRole.setText("出局");
        }
        holder.btnOperateRole.setSelected(isSelected);
        holder.imgAvatarShadow.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }

    /**
     * 根据游戏中的位置，获取不同的图标
     */
    public int getSpeakNumIcon(String speakNum, boolean isSelected) {
        int resId = 0;
        // Maps speaking positions "1" to "6" to the out icon when selected and to the speak icon
        // otherwise, e.g. ("2", true) gives ic_room_role_out_num2. Any other string returns 0, and
        // a null speakNum throws NullPointerException because a switch on a String dereferences
        // it.
        switch (speakNum) {
            case "1":
                resId = isSelected ? R.drawable.ic_room_role_out_num_1 : R.drawable.ic_room_role_speak_num_1;
                break;
            case "2":
                resId = isSelected ? R.drawable.ic_room_role_out_num2 : R.drawable.ic_room_role_speak_num_2;
                break;
            case "3":
                resId = isSelected ? R.drawable.ic_room_role_out_num3 : R.drawable.ic_room_role_speak_num_3;
                break;
            case "4":
                resId = isSelected ? R.drawable.ic_room_role_out_num_4 : R.drawable.ic_room_role_speak_num_4;
                break;
            case "5":
                resId = isSelected ? R.drawable.ic_room_role_out_num_5 : R.drawable.ic_room_role_speak_num_5;
                break;
            case "6":
                resId = isSelected ? R.drawable.ic_room_role_out_num_6 : R.drawable.ic_room_role_speak_num_6;
                break;
            default:
                break;
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks to bind a row from it.
        return roles != null ? roles.size() : 0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btnOperateRole:
                ChatRoomRoleInfo role = (ChatRoomRoleInfo) v.getTag();
                // The button's own selected state decides which way the toggle goes, and
                // bindRoleViewHolder keeps it equal to membership in selectedUuids.
                if(v.isSelected()) {
                    selectedUuids.remove(role.getAccountUuid());
                    v.setSelected(false);
                } else {
                    v.setSelected(true);
                    selectedUuids.add(role.getAccountUuid());
                }

                // The speak-number icon and the shadow are looked up among the children of the
                // button's parent, so they must share that parent in the item layout; each one is
                // skipped if it is not found there.
                if(v.getParent() != null) {
                    ViewGroup parentView = (ViewGroup) v.getParent();
                    if(parentView == null) {
                        return;
                    }
                    ImageView imgSpeakNum = (ImageView) parentView.findViewById(R.id.imgSpeakNum);
                    // Re-reading membership after the toggle gives the new state for both views.
                    boolean isSelected = selectedUuids.contains(role.getAccountUuid());

                    if(imgSpeakNum != null) {
                        imgSpeakNum.setImageResource(getSpeakNumIcon(role.getSpeakNum(), isSelected));
                    }

                    ImageView imgAvatarShadow = (ImageView) parentView.findViewById(R.id.imgAvatarShadow);
                    if(imgAvatarShadow != null) {
                        imgAvatarShadow.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                    }
                }
                break;
        }
    }

    public static class RoleViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imgAvatar)
        AvatarDraweeView imgAvatar;
        @BindView(R.id.imgSpeakNum)
        ImageView imgSpeakNum;
        @BindView(R.id.imgSexType)
        BaseDraweeView imgSexType;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.btnOperateRole)
        Button btnOperateRole;
        @BindView(R.id.imgAvatarShadow)
        ImageView imgAvatarShadow;

        public RoleViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            // Binding must come before setOnClickListener, since btnOperateRole stays null until
            // ButterKnife fills it.
            ButterKnife.bind(this, itemView);
            btnOperateRole.setOnClickListener(listener);
        }
    }
}
