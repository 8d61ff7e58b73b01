/*
 * Renders each item of the live room's chat list into a two-text holder, with the item's class
 * choosing the layout: a system line fills only the content, and a user line fills the name with a
 * trailing full-width colon plus the text. Tapping that name passes the sender's account uuid to
 * the CallNumberListener given at construction.
 */
package com.veltavio.peipeipro.live.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltavio.peipeipro.live.R;
import com.veltavio.peipeipro.live.call.CallNumberListener;
import com.veltavio.peipeipro.live.im.bean.LiveMsgBase;
import com.veltavio.peipeipro.live.im.bean.LiveMsgTextBean;
import com.veltavio.peipeipro.live.im.bean.LiveSystemMsgBean;

import me.drakeet.multitype.ItemViewBinder;

/**
 * A chat line of the live room: the sender's name, then the text (a system line has only its text). A tap on the name hands the sender to the listener.
 */
public class LiveMsgTextBeanViewBinder extends ItemViewBinder<LiveMsgBase, LiveMsgTextBeanViewBinder.TextHolder> {

    private final CallNumberListener listener;

    public LiveMsgTextBeanViewBinder(CallNumberListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    protected TextHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.live_room_msg_text_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull TextHolder holder, @NonNull LiveMsgBase item) {
        // Holders are reused, so a system line clears the name and the click listener that a
        // previous user line left behind.
        if (item instanceof LiveSystemMsgBean) {
            holder.nickname.setText("");
            holder.nickname.setOnClickListener(null);
            holder.content.setText(((LiveSystemMsgBean) item).getMessage());
            return;
        }
        // Every item that is not a system line must be a LiveMsgTextBean, or this cast throws.
        final LiveMsgTextBean msg = (LiveMsgTextBean) item;
        holder.nickname.setText(msg.getNickname() + "：");
        holder.content.setText(msg.getMessage());
        // A fresh listener on each bind captures this item, so a recycled holder reports the
        // sender it shows now; a null listener makes the tap do nothing.
        holder.nickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallNumber(msg.getAccount_uuid());
                }
            }
        });
    }

    static class TextHolder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView content;

        TextHolder(View itemView) {
            super(itemView);
            nickname = itemView.findViewById(R.id.tvNickName);
            content = itemView.findViewById(R.id.tvContent);
        }
    }
}
