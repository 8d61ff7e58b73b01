/*
 * Lists the users asking for a mic in a room, one RoomApplyMicUserInfo per row, with avatar,
 * nickname, sex icon and formatted apply time. Each row has agree and refuse buttons, and the
 * holder handles all of its own clicks. Avatar or nickname taps open the room user dialog, and
 * button taps are reported to an ApplyActionListener. The adapter hands the context, listener,
 * room id and host id to each holder when it is created. Bind tags every clickable view with the
 * row's item so the click handler knows which user was tapped.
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
import com.veltavio.zenraren.common.utils.DateUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

public class RoomApplyMicAdapter extends BaseLoadMoreRecyclerAdapter2{

    private List<RoomApplyMicUserInfo> infos;
    private Context context;
    private ApplyActionListener actionListener;
    private String roomUuid;
    private String hostUuid;

    /**
     * Receives true for agree and false for refuse, together with the item of the row whose button
     * was tapped.
     */
    public interface ApplyActionListener {
        void onApplyAction(boolean isAgree, RoomApplyMicUserInfo info);
    }

    /**
     * Each holder copies the listener when it is created, so this must be set before the list
     * first creates rows. Holders built earlier keep the old value, possibly null, and then ignore
     * button taps.
     */
    public void setActionListener(final ApplyActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The context must be a FragmentActivity, because the holder casts it to one to show the user
     * dialog.
     */
    public RoomApplyMicAdapter(Context context, final String roomUuid, List<RoomApplyMicUserInfo> infos, String hostUuid) {
        super();
        this.infos = infos;
        this.context = context;
        this.roomUuid = roomUuid;
        this.hostUuid = hostUuid;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_apply_mic_list, parent, false);
        return new OnlineViewHolder(context, view, actionListener, roomUuid, hostUuid);
    }
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
        RoomApplyMicUserInfo info = infos.get(position);
        onlineViewHolder.imgAvatar.setImageFromUrl(info.getAvatar());
        onlineViewHolder.imgSexType.setImageResource(SexUtils.getSexTypeIcon(info.getSexType()));
        onlineViewHolder.tvNickName.setText(info.getNickname());
        onlineViewHolder.tvApplyTime.setText(DateUtils.formatTime(info.getApplyTime()));
        // All four clickable views get the same item. They are re-tagged on each bind, so a
        // recycled row reports the user it now shows.
        onlineViewHolder.imgAvatar.setTag(info);
        onlineViewHolder.tvNickName.setTag(info);
        onlineViewHolder.btnAgreeApply.setTag(info);
        onlineViewHolder.btnRefuseApply.setTag(info);
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty.
        return infos != null ? infos.size() : 0;
    }

    @Instrumented
    static class OnlineViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        @BindView(R.id.imgAvatar)
        PPAvatarDraweeView imgAvatar;

        @BindView(R.id.tvNickName)
        TextView tvNickName;

        @BindView(R.id.imgSexType)
        ImageView imgSexType;

        @BindView(R.id.tvApplyTime)
        TextView tvApplyTime;

        @BindView(R.id.btnAgreeApply)
        Button btnAgreeApply;

        @BindView(R.id.btnRefuseApply)
        Button btnRefuseApply;

        ApplyActionListener actionListener;
        Context context;
        String roomUuid;
        String hostUuid;

        OnlineViewHolder(Context context, View itemView,
                         ApplyActionListener listener, String roomUuid, String hostUuid) {
            super(itemView);
            this.context = context;
            this.roomUuid = roomUuid;
            ButterKnife.bind(this, itemView);
            tvNickName.setOnClickListener(this);
            imgAvatar.setOnClickListener(this);
            btnAgreeApply.setOnClickListener(this);
            btnRefuseApply.setOnClickListener(this);
            this.actionListener = listener;
            this.hostUuid = hostUuid;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // Avatar and nickname open the user dialog, and each button calls the listener with
            // its own flag. Any other view does nothing.
            if (v.getId() == R.id.imgAvatar || v.getId() == R.id.tvNickName) {
                RoomApplyMicUserInfo info = (RoomApplyMicUserInfo) v.getTag();
                // The dialog is opened for the applicant's account uuid within this room, with the
                // host uuid passed along.
                RoomUserDialogFragment dialog = RoomUserDialogFragment.newInstance(false, roomUuid, info.getAccountUuid(), hostUuid);
                FragmentManager manager = ((FragmentActivity) context).getSupportFragmentManager();
                if (dialog instanceof DialogFragment) {
                    VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "RoomUserDialogFragment");
                } else {
                    dialog.show(manager, "RoomUserDialogFragment");
                }
            }else if(v.getId() == R.id.btnAgreeApply){
                RoomApplyMicUserInfo info = (RoomApplyMicUserInfo) v.getTag();
                // With no listener set, the tap is dropped silently.
                if(actionListener != null){
                    actionListener.onApplyAction(true, info);
                }
            }else if(v.getId() == R.id.btnRefuseApply){
                RoomApplyMicUserInfo info = (RoomApplyMicUserInfo) v.getTag();
                if(actionListener != null){
                    actionListener.onApplyAction(false, info);
                }
            }

        }
    }
}
