/*
 * Lists blocked accounts for a ListView, binding each FriendInfoEntity's avatar and name into a
 * reused row. It hands clicks on a row's unblock button to an optional listener, with the row's
 * position. The list is the caller's own object, so the caller changes it and then has to notify
 * the adapter.
 */
package com.veltavio.zenraren.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evterix.library.widget.fresco.AvatarDraweeView;

import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.user.R;

import java.util.List;

/**
 * The message blacklist: avatar and name of each blocked account, with a button that unblocks it
 * (reported to the listener with its position).
 */
public class BlackListAdapter extends BaseAdapter {

    /**
     * Receives the position of the row whose unblock button was tapped and the button view itself,
     * not the row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private final Context context;
    private final List<FriendInfoEntity> list;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener onItemClickListener;

    public BlackListAdapter(Context context, List<FriendInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getCount() {
        // Reads the caller's list directly, so the row count follows that list as it is at each
        // call.
        return list.size();
    }

    @Override
    public FriendInfoEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids move when entries are removed or inserted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are inflated only when there is no recycled view; otherwise the old row is filled
        // again, and its views are looked up each time because no holder is kept.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.user_item_black_list, parent, false);
        }
        FriendInfoEntity friend = list.get(position);
        ((AvatarDraweeView) convertView.findViewById(R.id.imgBlackAvatar)).setImageFromUrl(friend.getAvatar());
        ((TextView) convertView.findViewById(R.id.tvBlackName)).setText(friend.getAccount_name());
        // A new click listener is set on every bind, so a recycled row reports its current
        // position rather than the one it was first made for.
        convertView.findViewById(R.id.tvRemoveBlack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows are shown
                // still receives the clicks.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position, v);
                }
            }
        });
        return convertView;
    }
}
