package com.veltavio.zenraren.common.router;

import android.os.Bundle;

/**
 * Opens the old stack's private chat and the live complaint page.
 */
public final class ChatRouter {

    private static final String CHAT_MESSAGE = "com.veltavio.zenraren.imchat.activity.ChatMessageActivity";
    private static final String LIVE_COMPLAIN = "com.veltavio.zenraren.live.activity.LiveComplainActivity";

    private ChatRouter() {
    }

    /** The chat with one user, under the extras the chat screen reads. */
    public static void openChat(String accountUuid, String avatar, String nickname) {
        Bundle extras = new Bundle();
        extras.putString("account_uuid", accountUuid);
        extras.putString("avatar", avatar);
        extras.putString("chat_name", nickname);
        PageRouter.startActivity(CHAT_MESSAGE, extras);
    }

    public static void toComplainPage() {
        PageRouter.startActivity(LIVE_COMPLAIN, null);
    }
}
