package com.veltavio.zenraren.common.live4chat.helper;

/**
 * Taps on the gift banners, under the name the live room uses.
 */
public final class GiftSenderListener {
    private GiftSenderListener() {
    }

    public interface Callback extends GiftSenderCallbacks.OnUserClickListener {
    }
}
