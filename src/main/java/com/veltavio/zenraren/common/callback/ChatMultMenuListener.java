package com.veltavio.zenraren.common.callback;

import com.veltavio.zenraren.common.bean.PostGiftInfo;

/** A chat screen that sends the gift chosen in the gift dialog. */
public interface ChatMultMenuListener {

    void onSendGift(PostGiftInfo gift);
}
