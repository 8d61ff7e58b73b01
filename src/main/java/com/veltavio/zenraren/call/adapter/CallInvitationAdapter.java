/*
 * Lists users who can be invited to a call and lets the user tick them, up to maxInviteCount.
 * Which rows are ticked comes from a map keyed by account uuid, fetched from the hosting
 * CallInvitationActivity on first bind. Tapping a row flips its flag and checkbox and posts an
 * EventCallInvitationChange with the list type. Tapping the avatar or name opens that user's
 * profile instead. The list type also decides what the time and status fields show.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.activity.CallInvitationActivity;
import com.veltavio.zenraren.common.bean.call.CallInvitationInfo;
import com.veltavio.zenraren.common.event.call.EventCallInvitationChange;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.widget.AccountLevelView;
import com.veltavio.zenraren.common.widget.PersonIntroView;

import java.util.HashMap;
import java.util.List;

@Instrumented
public class CallInvitationAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    private Context context;
    private List<CallInvitationInfo> invitationList;
    /**
     * Selected users keyed by account uuid. This class reads the map but never modifies it, and it
     * stays null until the first bind.
     */
    private HashMap<String, CallInvitationInfo> selectedInvitations;
    private int maxInviteCount;
    /**
     * List type, such as "online", "near" or anything else; it is passed to each holder and to
     * every posted event.
     */
    private String sourceType;

    public CallInvitationAdapter(Context context, List<CallInvitationInfo> invitationList, String type, int maxInviteCount) {
        this.context = context;
        this.invitationList = invitationList;
        this.sourceType = type;
        this.maxInviteCount = maxInviteCount;
    }

    /**
     * Returns the activity's map only when the context is a CallInvitationActivity; otherwise it
     * returns null.
     */
    public HashMap<String, CallInvitationInfo> getSelectedInvitations() {
        if (context instanceof CallInvitationActivity) {
            CallInvitationActivity activity = (CallInvitationActivity) context;
            return activity.getInvitedUsers();
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_call_invitation, parent, false);
        return new InvitationViewHolder(view, sourceType, this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InvitationViewHolder viewHolder = (InvitationViewHolder) holder;

        CallInvitationInfo invitationInfo = invitationList.get(position);
        // The map is fetched on the first bind and reused for every later bind and click.
        if (selectedInvitations == null) {
            selectedInvitations = getSelectedInvitations();
        }
        viewHolder.bindData(invitationInfo, selectedInvitations);
        // The row view's tag is its position, which onClick reads back when the row itself is
        // tapped.
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return invitationList != null ? invitationList.size() : 0;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The avatar and name carry the CallInvitationInfo as their tag. Every other click comes
        // from the row view, whose tag is an Integer position.
        if (v.getId() == R.id.avatarDressView || v.getId() == R.id.tvNickName) {
            CallInvitationInfo invitationInfo = (CallInvitationInfo) v.getTag();
            ProfileRouter.openProfile(invitationInfo.getAccount_uuid());
        } else {
            //点击列表item，切换选中状态
            int position = (int) v.getTag();
            // Ignores a tag position that falls outside the current list.
            if (invitationList == null || invitationList.isEmpty() || position >= invitationList.size()) {
                return;
            }
            CallInvitationInfo invitationInfo = invitationList.get(position);

            // The cap only blocks selecting. With maxInviteCount 3 and three users in the map,
            // tapping an unticked row shows a toast, while tapping a ticked row still unticks it.
            // When there is no map, no cap applies.
            if (!invitationInfo.isInvitationSelect() && selectedInvitations != null && selectedInvitations.size() >= maxInviteCount) {
                ToastUtils.showShort("已超过可邀请人数");
            } else {
                //切换选中状态
                invitationInfo.setInvitationSelect(!invitationInfo.isInvitationSelect());

                // Here v is the row view, so the checkbox is looked up inside it and updated
                // directly instead of rebinding the row.
                CheckBox cbInvitation = (CheckBox) v.findViewById(R.id.cbInvitationSelect);
                cbInvitation.setChecked(invitationInfo.isInvitationSelect());

                // 通知选中状态变化
                EventBusUtils.getInstance().post(new EventCallInvitationChange(invitationInfo, sourceType));
            }
        }
    }

    static class InvitationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.cbInvitationSelect)
        CheckBox cbInvitationSelect;
        @BindView(R.id.avatarDressView)
        PPAvatarDraweeView avatarDressView;
        @BindView(R.id.tvNickName)
        TextView tvNickName;
        @BindView(R.id.tvAccountLv)
        AccountLevelView tvAccountLv;
        @BindView(R.id.linTagContent)
        PersonIntroView linTagContent;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvUserStatusOrCity)
        TextView tvUserStatusOrCity;
        @BindView(R.id.ivSex)
        ImageView ivSex;

        /**
         * Same list type as the adapter, fixed when the holder is created.
         */
        private String listType;

        public InvitationViewHolder(View itemView, String type, View.OnClickListener onClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            listType = type;

            // The row, avatar and name share one listener, which tells them apart by view id.
            itemView.setOnClickListener(onClickListener);
            avatarDressView.setOnClickListener(onClickListener);
            tvNickName.setOnClickListener(onClickListener);
        }

        public void bindData(CallInvitationInfo invitationInfo, HashMap<String, CallInvitationInfo> selectedInvitations) {

            // The tick comes from the selection map and overwrites whatever flag the item held, so
            // a recycled row always matches the map.
            invitationInfo.setInvitationSelect(selectedInvitations.containsKey(invitationInfo.getAccount_uuid()));
            cbInvitationSelect.setChecked(invitationInfo.isInvitationSelect());

            avatarDressView.setImageFromUrl(invitationInfo.getAvatar());
            tvNickName.setText(invitationInfo.getNickname());
            tvTime.setVisibility(View.VISIBLE);
            tvUserStatusOrCity.setVisibility(View.VISIBLE);
            tvAccountLv.setLevel(invitationInfo.getZenraren_level());
            ivSex.setImageResource(SexUtils.getSexIcon(invitationInfo.getSex_type()));

            avatarDressView.setTag(invitationInfo);
            tvNickName.setTag(invitationInfo);

            // "online" shows an online label with an icon plus the time. "near" shows the city
            // with the icon cleared plus the time. Any other type hides both fields while keeping
            // their space.
            if ("online".equals(listType)) {
                tvUserStatusOrCity.setText("上线");
                tvUserStatusOrCity.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_invite_call_online, 0, 0, 0);
                tvTime.setText(invitationInfo.getTime());
            } else if ("near".equals(listType)) {
                tvUserStatusOrCity.setText(invitationInfo.getCity());
                tvUserStatusOrCity.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                tvTime.setText(invitationInfo.getTime());
            } else {
                tvTime.setVisibility(View.INVISIBLE);
                tvUserStatusOrCity.setVisibility(View.INVISIBLE);
            }

            // The tag row is removed from the layout when the tag list is null or empty.
            if (invitationInfo.getTagList() != null && !invitationInfo.getTagList().isEmpty()) {
                linTagContent.setList(invitationInfo.getTagList());
                linTagContent.setVisibility(View.VISIBLE);
            } else {
                linTagContent.setVisibility(View.GONE);
            }

        }
    }

}
