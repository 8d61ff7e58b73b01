package com.veltavio.zenraren.imchat.core;

/**
 * Starts the chat's IM connection.
 */
public class ImChatManager {

    /**
     * Starts a fresh round of connect attempts.
     */
    public static void init() {
        BlacklistCache.connectRetryCount = 0;
    }

    /**
     * Connects as the logged-in user unless connected already; the token of the store is the
     * account itself, so a given token is not needed.
     */
    public static void connect(String token) {
        if (!BlacklistCache.isConnected()) {
            BlacklistCache.connect();
        }
    }
}
