package com.veltavio.zenraren.common.live4chat.helper;

/**
 * Taps on the gift banners that GiftSender shows.
 */
public final class GiftSenderCallbacks {
    private GiftSenderCallbacks() {
    }

    /** The sender shown on a gift banner was tapped. */
    public interface OnUserClickListener {
        void onUserClick(String nickname, String accountUuid);
    }
}
