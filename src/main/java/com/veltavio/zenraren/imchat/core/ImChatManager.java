package com.veltavio.zenraren.imchat.core;

import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.imchat.event.EventMessageReach;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

/**
 * Starts the chat's IM connection and hands arriving messages to the chat screens
 * (EventMessageReach).
 */
public class ImChatManager {

    /**
     * Lets the app's contact notices arrive, passes each arriving message on, and starts a fresh
     * round of connect attempts.
     */
    public static void init() {
        RongIMClient.getInstance().registerMessageType(TqContactNotificationMessage.class);
        RongIMClient.getInstance().setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                EventBus.getDefault().post(new EventMessageReach(message));
                return true;
            }
        });
        BlacklistCache.connectRetryCount = 0;
    }

    /**
     * Connects as the logged-in user unless connected as him already (after a switch of accounts
     * the connection is the last one's); the login ticket is the token, so a given token is not needed.
     */
    public static void connect(String token) {
        if (!BlacklistCache.isConnected() || !AccountHelper.getInstance().getUuid().equals(RongIMClient.getInstance().getCurrentUserId())) {
            BlacklistCache.connect();
        }
    }
}
