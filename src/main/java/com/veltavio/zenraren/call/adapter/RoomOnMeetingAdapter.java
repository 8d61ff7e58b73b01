/*
 * Lists the users currently on the mic in a meeting room, one RoomApplyMicUserInfo per row, with a
 * single button to mute or unmute each of them. Bind reads the item's isMute flag to choose the
 * button's selected state, its label and the muted-voice icon. The holder turns taps on that
 * button into a mute or restore request to a MeetingActionListener. Taps on the avatar or nickname
 * open the room user dialog. The listener, context, room id and host id are copied into each
 * holder when it is created.
 */
package com.veltavio.zenraren.call.adapter;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.RoomApplyMicUserInfo;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

public class RoomOnMeetingAdapter extends BaseLoadMoreRecyclerAdapter2{

    private List<RoomApplyMicUserInfo> infos;
    private Context context;
    private MeetingActionListener actionListener;
    private String roomUuid;
    private String hostUuid;

    /**
     * isDoForbid is true when the tap asks to mute the user and false when it asks to restore the
     * mic.
     */
    public interface MeetingActionListener {
        void onMeetingAction(boolean isDoForbid, RoomApplyMicUserInfo info);
    }

    /**
     * Holders copy the listener at creation, so setting it after rows exist leaves those rows with
     * the earlier value.
     */
    public void setActionListener(final MeetingActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The context must be a FragmentActivity for the holder's cast when it opens the user dialog.
     */
    public RoomOnMeetingAdapter(Context context, final String roomUuid, List<RoomApplyMicUserInfo> infos, String hostUuid) {
        super();
        this.infos = infos;
        this.context = context;
        this.roomUuid = roomUuid;
        this.hostUuid = hostUuid;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_on_meeting_list, parent, false);
        return new OnlineViewHolder(context, view, actionListener, roomUuid, hostUuid);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
        RoomApplyMicUserInfo info = infos.get(position);
        onlineViewHolder.imgAvatar.setImageFromUrl(info.getAvatar());
        onlineViewHolder.imgSexType.setImageResource(SexUtils.getSexTypeIcon(info.getSexType()));
        onlineViewHolder.tvNickName.setText(info.getNickname());
        onlineViewHolder.imgAvatar.setTag(info);
        onlineViewHolder.tvNickName.setTag(info);
        onlineViewHolder.btnForbid.setTag(info);

        // Only the exact string "1" counts as muted; null or any other value shows the user as
        // unmuted. Both branches set all three properties, so a recycled row never keeps the
        // previous user's state.
        if("1".equals(info.getIsMute())){
            onlineViewHolder.btnForbid.setSelected(true);
            // A muted user gets a selected button labelled 恢复, meaning restore, and the
            // muted-voice icon is shown.
            onlineViewHolder.btnForbid.setText("恢复");
            onlineViewHolder.imgForbidVoice.setVisibility(View.VISIBLE);
        }else{
            onlineViewHolder.btnForbid.setSelected(false);
            // An unmuted user gets a plain button labelled 禁麦, meaning mute mic, and the icon is
            // hidden.
            onlineViewHolder.btnForbid.setText("禁麦");
            onlineViewHolder.imgForbidVoice.setVisibility(View.GONE);
        }
    }

    @Override
    public int getDataCount() {
        return infos != null ? infos.size() : 0;
    }

    @Instrumented
    static class OnlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.imgAvatar)
        PPAvatarDraweeView imgAvatar;

        @BindView(R.id.imgForbidVoice)
        ImageView imgForbidVoice;

        @BindView(R.id.tvNickName)
        TextView tvNickName;

        @BindView(R.id.imgSexType)
        ImageView imgSexType;

        @BindView(R.id.btnForbid)
        Button btnForbid;

        MeetingActionListener actionListener;
        Context context;
        String roomUuid;
        String hostUuid;

        OnlineViewHolder(Context context, View itemView,
                         MeetingActionListener listener, String roomUuid, String hostUuid) {
            super(itemView);
            this.context = context;
            this.roomUuid = roomUuid;
            ButterKnife.bind(this, itemView);
            tvNickName.setOnClickListener(this);
            imgAvatar.setOnClickListener(this);
            btnForbid.setOnClickListener(this);
            this.actionListener = listener;
            this.hostUuid = hostUuid;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (v.getId() == R.id.imgAvatar || v.getId() == R.id.tvNickName) {
                RoomApplyMicUserInfo info = (RoomApplyMicUserInfo) v.getTag();
                RoomUserDialogFragment dialog = RoomUserDialogFragment.newInstance(false, roomUuid, info.getAccountUuid(), hostUuid);
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (dialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "RoomUserDialogFragment");
                } else {
                    dialog.show(manager, "RoomUserDialogFragment");
                }
            }else if(v.getId() == R.id.btnForbid){
                RoomApplyMicUserInfo info = (RoomApplyMicUserInfo) v.getTag();
                if(actionListener != null){
                    // The request is the opposite of the current state: isMute "1" sends false to
                    // restore, and anything else sends true to mute. The item is not changed here,
                    // so the label only flips after the list is rebound with new data.
                    actionListener.onMeetingAction(!"1".equals(info.getIsMute()), info);
                }
            }
        }
    }
}
