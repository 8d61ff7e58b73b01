/*
 * Shows the users currently online in a room as a load-more list, one RoomAllOnlineInfo per row.
 * Each row shows avatar, nickname, sex icon and a mic indicator, and bind tags the avatar and
 * nickname views with the row's item. The adapter is also the click listener for every row. A tap
 * on either tagged view reads that item back and opens the room user dialog for that user, using
 * the room and host ids the adapter was built with.
 */
package com.veltavio.zenraren.call.adapter;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.bean.RoomAllOnlineInfo;
import com.veltavio.zenraren.call.fragment.RoomUserDialogFragment;
import com.veltavio.zenraren.common.adapter.BaseLoadMoreRecyclerAdapter2;
import com.veltavio.zenraren.common.utils.SexUtils;

import java.util.List;

@Instrumented
public class RoomAllOnlineAdapter extends BaseLoadMoreRecyclerAdapter2 implements View.OnClickListener{

    private List<RoomAllOnlineInfo> infos;
    private FragmentActivity activity;
    private String roomUuid;
    private String hostUuid;

    /**
     * The list is stored by reference, so the caller changes it and then notifies the adapter. The
     * load-more listener goes to the base class.
     */
    public RoomAllOnlineAdapter(BaseLoadMoreRecyclerAdapter2.OnLoadMoreListener listener, FragmentActivity activity, String roomUuid, List<RoomAllOnlineInfo> infos, String hostUuid) {
        super(listener);
        this.infos = infos;
        this.activity = activity;
        this.roomUuid = roomUuid;
        this.hostUuid = hostUuid;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_room_all_online, parent, false);
        // Passes the adapter itself as the click listener, so all rows share one onClick.
        return new OnlineViewHolder(view, this);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        OnlineViewHolder onlineViewHolder = (OnlineViewHolder) holder;
        RoomAllOnlineInfo info = infos.get(position);
        onlineViewHolder.imgAvatar.setImageFromUrl(info.getAvatar());
        onlineViewHolder.imgSexType.setImageResource(SexUtils.getSexTypeIcon(info.getSexType()));
        onlineViewHolder.tvNickName.setText(info.getNickname());
        // The mic icon shows only when the user holds a mic. Otherwise it is GONE, so it takes no
        // space in the row.
        onlineViewHolder.imgVoice.setVisibility(info.isHaveMic() ? View.VISIBLE : View.GONE);
        // Tags are reset on every bind, so a recycled row always hands onClick the item it shows
        // now.
        onlineViewHolder.tvNickName.setTag(info);
        onlineViewHolder.imgAvatar.setTag(info);
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return infos != null ? infos.size() : 0;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the avatar and nickname get this listener, and bind tags both with a
        // RoomAllOnlineInfo, so this cast holds.
        RoomAllOnlineInfo info = (RoomAllOnlineInfo) v.getTag();
        RoomUserDialogFragment dialog = RoomUserDialogFragment.newInstance(false, roomUuid, info.getUuid(), hostUuid);
        FragmentManager manager = activity.getSupportFragmentManager();
        if (dialog instanceof DialogFragment) {
            VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "RoomUserDialogFragment");
        } else {
            dialog.show(manager, "RoomUserDialogFragment");
        }
    }

    static class OnlineViewHolder extends RecyclerView.ViewHolder{

        @BindView(R2.id.imgAvatar)
        PPAvatarDraweeView imgAvatar;

        @BindView(R2.id.tvNickName)
        TextView tvNickName;

        @BindView(R2.id.imgSexType)
        ImageView imgSexType;

        @BindView(R2.id.imgVoice)
        ImageView imgVoice;

        OnlineViewHolder(View itemView, View.OnClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            tvNickName.setOnClickListener(listener);
            imgAvatar.setOnClickListener(listener);
        }
    }
}
