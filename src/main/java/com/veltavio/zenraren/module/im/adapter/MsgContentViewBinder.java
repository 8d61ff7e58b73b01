/*
 * Abstract base for message-detail rows that split each row into an outer TextMsgViewHolder and a
 * subclass-defined RecyclerHolder. onCreateViewHolder inflates the left-aligned text-message
 * layout, asks the subclass for a RecyclerHolder via createSubHolder, and wraps both in a
 * TextMsgViewHolder. onBindViewHolder casts the item to ImMessageContent and calls onBindMessage,
 * an empty hook that subclasses may override.
 */
package com.veltavio.zenraren.module.im.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.zenraren.R;

import me.drakeet.multitype.ItemViewBinder;

public abstract class MsgContentViewBinder<SubViewHolder extends RecyclerHolder> extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Holders must come from createHolder, since the cast expects TextMsgViewHolder.
        onBindMessage((TextMsgViewHolder) holder, (ImMessageContent) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createHolder(inflater, parent);
    }

    @NonNull
    protected TextMsgViewHolder createHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.im_msg_detail_text_left_item, parent, false);
        // The subclass builds its part with the same inflater and parent, once for each outer
        // holder created.
        RecyclerHolder holder = createSubHolder(inflater, parent);
        return new TextMsgViewHolder(root, holder, this);
    }

    protected void onBindMessage(@NonNull TextMsgViewHolder holder, @NonNull ImMessageContent item) {
    }


    static class TextMsgViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivAvatar;
        private TextView tvNickName;
        private FrameLayout layoutBubble;
        private TextView tvContent;
        private TextView tvTime;
        private RecyclerHolder subHolder;

        /**
         * Only itemView is passed on to RecyclerView.ViewHolder. The sub-holder and binder
         * arguments are not stored here.
         */
        TextMsgViewHolder(@NonNull View itemView, @NonNull RecyclerHolder holder, @NonNull MsgContentViewBinder<?> binder) {
            super(itemView);
        }

        private View findView(int viewId) {
            return itemView.findViewById(viewId);
        }
    }

    protected abstract RecyclerHolder createSubHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
    protected abstract void bindSubHolder(@NonNull SubViewHolder holder, @NonNull ImMessageContent item);
}
