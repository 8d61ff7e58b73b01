package com.veltavio.zenraren.module.im.view;

import com.veltavio.imbase.db.entity.ImMessageContent;

/**
 * The private chat screen as ChatMessagePresenter drives it; the presenter owns the message list.
 */
public interface MessageView {

    void addMessage(ImMessageContent message);

    void onDataSetChanged();

    /**
     * Items from positionStart to lastPosition (inclusive) were inserted.
     */
    void onItemRangeInserted(int positionStart, int lastPosition);

    void scrollToBottom();

    void setNoMoreData(boolean noMoreData);
}
