/*
 * Receives five kinds of socket message events, stores them through the message and talk-list
 * repositories, then hands each response to an optional NotificationHelper and an optional
 * forwarding listener, in that order. The constructor subscribes to the socket client and
 * registers every event name with an ImMessageContent parser, and destroy undoes both. setTalkUuid
 * marks which conversation is open. That decides whether an incoming private message writes its
 * talk row directly or bumps its unread count.
 */
package com.veltavio.imbase.client;

import android.text.TextUtils;

import com.veltavio.imbase.db.ImMessageRepository;
import com.veltavio.imbase.db.TalkListRepository;
import com.veltavio.imbase.db.entity.ImMessageContent;
import com.veltavio.imbase.db.entity.ImTalkList;
import com.veltavio.imbase.log.QimLog;
import com.veltavio.imbase.socket.Response;
import com.veltavio.imbase.socket.SocketClient;
import com.veltavio.imbase.socket2.MessageListener;

public class MessageClient implements MessageListener {

    private static final String TAG = "MessageClient";
    private SocketClient eventBus;
    private String talkUuid;
    private MessageListener messageListener;
    /**
     * Set only when the latest private message belonged to the open talk. It is reset at the start
     * of every onSocketReady call and passed to the notification helper.
     */
    boolean talkMatched;
    private NotificationHelper notificationHelper;

    public MessageClient(SocketClient eventBus) {
        QimLog.infoMessage(TAG, "init: ");
        this.eventBus = eventBus;
        this.eventBus.addSocketListener(this);

        this.eventBus.registerWithParser("private_msg", ImMessageContent.class, 1);
        this.eventBus.registerWithParser("like_notice", ImMessageContent.class, 1);
        this.eventBus.registerWithParser("review_notice", ImMessageContent.class, 1);
        this.eventBus.registerWithParser("system_notice", ImMessageContent.class, 1);
        this.eventBus.registerWithParser("anonymity_private_msg", ImMessageContent.class, 1);
    }

    /**
     * Clears eventBus after unregistering, so a second call does nothing.
     */
    public void destroy() {
        QimLog.infoMessage(TAG, "destroy: ");
        if (eventBus != null) {
            eventBus.removeSocketListener(this);

            eventBus.unregister("private_msg");
            eventBus.unregister("like_notice");
            eventBus.unregister("review_notice");
            eventBus.unregister("system_notice");
            eventBus.unregister("anonymity_private_msg");
            eventBus = null;
        }
    }


    @Override
    public void onSocketReady(Response response) {
        int type;
        talkMatched = false;
        // Maps the event name to a category. Unknown names become -1, which skips storage but
        // still reaches the notifier and listener below.
        switch (response.getEventName()) {
            case "private_msg":
                type = 1;
                break;
            case "system_notice":
                type = 2;
                break;
            case "like_notice":
                type = 3;
                break;
            case "review_notice":
                type = 4;
                break;
            case "anonymity_private_msg":
                type = 0;
                break;
            default:
                type = -1;
                break;
        }

        switch (type) {
            case 0:
            case 1:
                ImMessageContent data = (ImMessageContent) response.getData();
                ImTalkList talk = ImTalkList.converToImTalkList(data);
                ImMessageRepository.insertMessage(data);

                // Example: with talkUuid "u1" and a talk whose other_uuid is "u1", the talk row is
                // written as-is and no unread is added. With talkUuid empty or "u2", the unread
                // count is incremented instead.
                if (!TextUtils.isEmpty(talkUuid) && talkUuid.equals(talk.getOther_uuid())) {
                    TalkListRepository.insertTalkList(talk);
                    talkMatched = true;
                } else {
                    TalkListRepository.incrementUnread(talk);
                }
                break;
            case 2:
            case 3:
            case 4:
                // Notices only bump the unread count of their talk row; unlike private messages,
                // they are not stored through ImMessageRepository.
                TalkListRepository.incrementUnread(ImTalkList.converToImTalkList((ImMessageContent) response.getData()));
                break;
            default:
                break;
        }
        if (notificationHelper != null) {
            notificationHelper.notifyMessage(response, talkMatched);
        }

        if (messageListener != null) {
            messageListener.onSocketReady(response);
        }
    }

    public void setMessageListener(MessageListener listener) {
        this.messageListener = listener;
    }

    public void setTalkUuid(String talkUuid) {

        this.talkUuid = talkUuid;
    }

    public String getTalkUuid() {
        return talkUuid;
    }

    public void setNotificationHelper(NotificationHelper notificationHelper) {
        this.notificationHelper = notificationHelper;
    }
}
