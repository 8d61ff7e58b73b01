// Stand-in for RongCloud IMLib (not served by any registry): the client's message store (conversations, messages, unread counts), the user's quiet hours (the server keeps them per user, as RongCloud's does) and its delivery over the stand-in server's IM socket: sent messages go out as "rong_send" (acknowledged), the other side's arrive as "rong_msg".
package io.rong.imlib;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.transports.WebSocket;

public class RongIMClient {

    public enum ErrorCode {
        IPC_DISCONNECT(-2), UNKNOWN(-1), REJECTED_BY_BLACKLIST(405), NOT_CONNECTED(30001), PARAMETER_ERROR(33003);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public int getValue() {
            return code;
        }

        /**
         * Gives the constant's name here, where RongCloud gives a description of the error.
         */
        public String getMessage() {
            return name();
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST(0), NOT_IN_BLACK_LIST(1);

        private final int value;

        BlacklistStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE, CONNECTED, CONNECTING, DISCONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SERVER_INVALID
        }

        void onChanged(ConnectionStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetNotificationQuietHoursCallback {
        public abstract void onSuccess(String startTime, int spanMinutes);

        public abstract void onError(ErrorCode errorCode);
    }

    /** Told of each message that arrives; left is how many more are on their way. */
    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface ISendMessageCallback {
        void onAttached(Message message);

        void onSuccess(Message message);

        void onError(Message message, ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();
    private int nextId = 1;
    private String currentUserId;
    private Socket socket;
    private OnReceiveMessageListener receiveListener;
    /** Asks the server about the quiet hours, one call after another (a set, then a read, reads what was set). */
    private final java.util.concurrent.Executor quietCalls = java.util.concurrent.Executors.newSingleThreadExecutor();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    private RongIMClient() {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(VoiceMessage.class);
    }

    /** Lets messages of this kind arrive; the kind needs a (byte[]) constructor. */
    public synchronized void registerMessageType(Class<? extends MessageContent> type) {
        messageTypes.put(type.getName(), type);
    }

    public synchronized void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /**
     * Signs in as userId over the IM socket at socketUrl with the login ticket; a new call replaces
     * the connection.
     */
    public synchronized void connect(String socketUrl, String ticket, String userId) {
        disconnect();
        // The store lives only in memory: it is lost when the process ends and is emptied when a
        // different user connects, where RongCloud keeps each user's conversations and messages in
        // a local database.
        if (userId == null || !userId.equals(currentUserId)) {
            // the IM store is the signed-in user's own: another user starts from theirs (empty here)
            conversations.clear();
            messages.clear();
        }
        currentUserId = userId;
        // RongCloud's connect takes only a token and reaches its own servers; here the app's IM
        // socket carries the messages, and the caller names the user.
        try {
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.transports = new String[]{WebSocket.NAME};
            options.query = "token=" + java.net.URLEncoder.encode(ticket, "UTF-8") + "&rong=1";  // the server holds our messages while we are off
            socket = IO.socket(socketUrl, options);
        } catch (Exception e) {
            socket = null;
            return;
        }
        socket.on("rong_msg", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                arrived(args);
                if (args.length > 0 && args[args.length - 1] instanceof Ack) {  // a message the server held for us: it keeps it until told we have it
                    ((Ack) args[args.length - 1]).call();
                }
            }
        });
        socket.connect();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /** args: sender id, kind, content JSON, sender's user JSON. */
    private void arrived(Object... args) {
        if (args.length < 3) {
            return;
        }
        final Message message;
        final OnReceiveMessageListener listener;
        synchronized (this) {
            Class<? extends MessageContent> type = messageTypes.get(String.valueOf(args[1]));
            if (type == null) {
                return;
            }
            MessageContent content;
            try {
                Constructor<? extends MessageContent> reader = type.getConstructor(byte[].class);
                content = reader.newInstance((Object) String.valueOf(args[2]).getBytes("UTF-8"));
                if (args.length > 3 && args[3] != null) {
                    JSONObject user = new JSONObject(String.valueOf(args[3]));
                    content.setUserInfo(new UserInfo(user.optString("id"), user.optString("name"),
                            user.has("portrait") ? android.net.Uri.parse(user.optString("portrait")) : null));
                }
            } catch (Exception e) {
                return;
            }
            String sender = String.valueOf(args[0]);
            // Every arriving message is filed under a private conversation with its sender, so
            // group and other conversation types never arrive here, unlike with RongCloud.
            message = store(Conversation.ConversationType.PRIVATE, sender, sender, content, Message.MessageDirection.RECEIVE);
            listener = receiveListener;
        }
        if (listener != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    // left is always 0 here, so a listener that waits for the end of a batch of
                    // held messages treats each one as the last; RongCloud counts down the
                    // messages still coming.
                    listener.onReceived(message, 0);
                }
            });
        }
    }

    public synchronized String getCurrentUserId() {
        return currentUserId;
    }

    /**
     * Only CONNECTED or DISCONNECTED come back here, so a socket that is still connecting reads as
     * DISCONNECTED, where RongCloud also reports CONNECTING and the other states.
     */
    public synchronized ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return socket != null && socket.connected() ? ConnectionStatusListener.ConnectionStatus.CONNECTED
                : ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type.getValue() + "/" + targetId;
    }

    private <T> void answer(final ResultCallback<T> callback, final T result) {
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            });
        }
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId, String senderId,
                                       MessageContent content, Message.MessageDirection direction) {
        Message message = Message.obtain(targetId, type, content);
        // Ids come from an in-memory counter that starts at 1 in each process, and the sent time
        // is this device's clock, where RongCloud keeps database ids and takes the sent time from
        // its server.
        message.setMessageId(nextId++);
        message.setSenderUserId(senderId);
        message.setMessageDirection(direction);
        message.setSentTime(System.currentTimeMillis());
        message.setReceivedTime(message.getSentTime());
        message.setSentStatus(direction == Message.MessageDirection.SEND ? Message.SentStatus.SENDING : Message.SentStatus.RECEIVED);
        messages.add(message);
        Conversation conversation = conversations.get(key(type, targetId));
        if (conversation == null) {
            conversation = new Conversation(type, targetId);
            conversations.put(key(type, targetId), conversation);
        }
        conversation.update(message);
        if (direction == Message.MessageDirection.RECEIVE) {
            conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
        }
        return message;
    }

    private synchronized List<Message> conversationMessages(Conversation.ConversationType type, String targetId) {
        List<Message> list = new ArrayList<>();
        for (Message message : messages) {
            if (message.getConversationType() == type && targetId.equals(message.getTargetId())) {
                list.add(message);
            }
        }
        return list;
    }

    public void sendMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                            String pushContent, String pushData, ISendMessageCallback callback) {
        sendMessage(store(type, targetId, currentUserId, content, Message.MessageDirection.SEND), pushContent, pushData, callback);
    }

    /**
     * Sends a stored message (again) to its target over the socket; the server's answer "ok" makes
     * it sent, "blocked" rejected by the target's blacklist, no connection a failure.
     */
    public void sendMessage(final Message message, String pushContent, String pushData, final ISendMessageCallback callback) {
        // pushContent and pushData go nowhere here; RongCloud uses them for the push notice that a
        // receiver who is offline gets.
        final Socket out;
        final JSONObject user = new JSONObject();
        synchronized (this) {
            out = socket;
            if (message.getSentStatus() == Message.SentStatus.FAILED && messages.remove(message)) {  // sent again: now the newest
                message.setSentTime(System.currentTimeMillis());
                messages.add(message);
                Conversation conversation = conversations.get(key(message.getConversationType(), message.getTargetId()));
                if (conversation != null) {
                    conversation.update(message);
                }
            }
            message.setSentStatus(Message.SentStatus.SENDING);
            UserInfo info = message.getContent().getUserInfo();
            try {
                user.put("id", currentUserId);
                if (info != null) {
                    user.put("name", info.getName());
                    user.put("portrait", info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
                }
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAttached(message);
                }
            });
        }
        if (out == null || !out.connected()) {
            finish(message, ErrorCode.NOT_CONNECTED, callback);
            return;
        }
        String body;
        try {
            body = new String(message.getContent().encode(), "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        out.emit("rong_send", new Object[]{message.getTargetId(), message.getContent().getClass().getName(), body, user.toString()}, new Ack() {
            @Override
            public void call(Object... args) {
                String answer = args.length > 0 ? String.valueOf(args[0]) : "";
                finish(message, "ok".equals(answer) ? null
                        : "blocked".equals(answer) ? ErrorCode.REJECTED_BY_BLACKLIST : ErrorCode.UNKNOWN, callback);
            }
        });
    }

    private void finish(final Message message, final ErrorCode error, final ISendMessageCallback callback) {
        synchronized (this) {
            message.setSentStatus(error == null ? Message.SentStatus.SENT : Message.SentStatus.FAILED);
        }
        if (callback != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        callback.onSuccess(message);
                    } else {
                        callback.onError(message, error);
                    }
                }
            });
        }
    }

    /**
     * RongCloud puts the picture in its file store and sends its address: here the picture goes up as the app's own
     * uploads go (an image token from the server, Qiniu's form upload to it) and its address there is sent.
     */
    public void sendImageMessage(Conversation.ConversationType type, String targetId, MessageContent content,
                                 final String pushContent, final String pushData, final SendImageMessageCallback callback) {
        final Message message = store(type, targetId, currentUserId, content, Message.MessageDirection.SEND);
        final ImageMessage image = (ImageMessage) content;
        final ISendMessageCallback relay = new ISendMessageCallback() {
            @Override
            public void onAttached(Message m) {
                callback.onAttached(m);
                // Progress jumps straight to 100 as soon as the message is attached, before the
                // upload starts, where RongCloud reports upload progress as it goes.
                callback.onProgress(m, 100);
            }

            @Override
            public void onSuccess(Message m) {
                callback.onSuccess(m);
            }

            @Override
            public void onError(Message m, ErrorCode errorCode) {
                callback.onError(m, errorCode);
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                String address = upload(image.getLocalUri());
                if (address == null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            relay.onAttached(message);
                        }
                    });
                    finish(message, ErrorCode.UNKNOWN, relay);
                    return;
                }
                image.setThumUri(Uri.parse(address));
                image.setRemoteUri(Uri.parse(address));
                sendMessage(message, pushContent, pushData, relay);
            }
        }).start();
    }

    /** The picture put in the server's store (UploadTokenApi's image token, QiniuConfig's upload manager); its address there, or null. */
    private static String upload(Uri local) {
        try {
            okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(com.veltavio.common.config.UploadTokenApi.IMAGE_TOKEN_URL)
                    .post(new okhttp3.FormBody.Builder().add("type", "pppro").add("count", "1").add("is_water", "0").build())
                    .build()).execute();
            String token = new JSONObject(answer.body().string()).getJSONObject("info").getJSONObject("data").getString("token");
            java.io.File file = new java.io.File(local.getPath());
            final String[] key = new String[1];
            final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            com.veltavio.base.utils.QiniuConfig.createUploadManager().put(file, "rong_img_" + System.currentTimeMillis() + "_" + file.getName(),
                    token, new com.qiniu.android.storage.UpCompletionHandler() {
                        @Override
                        public void complete(String upKey, com.qiniu.android.http.ResponseInfo info, JSONObject response) {
                            key[0] = info != null && info.isOK() ? upKey : null;
                            done.countDown();
                        }
                    }, null);
            done.await();
            return key[0] == null ? null : com.zenraren.base.url.UrlBaseHelper.getIpServerUrl() + "/img/" + key[0];
        } catch (Exception e) {
            return null;
        }
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                              MessageContent content, ResultCallback<Message> callback) {
        Message message = store(type, targetId, senderUserId, content, Message.MessageDirection.SEND);
        message.setSentStatus(Message.SentStatus.SENT);
        answer(callback, message);
    }

    /**
     * Only marks this side's received messages up to timestamp as read; nothing goes to the other
     * side, where RongCloud sends it a read receipt.
     */
    public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp) {
        synchronized (this) {
            for (Message message : conversationMessages(type, targetId)) {
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && message.getSentTime() <= timestamp) {
                    message.setSentStatus(Message.SentStatus.READ);
                }
            }
        }
    }

    /** The newest count messages, newest first (on the caller's thread). */
    public List<Message> getLatestMessages(Conversation.ConversationType type, String targetId, int count) {
        List<Message> page = new ArrayList<>();
        List<Message> all = conversationMessages(type, targetId);
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            page.add(all.get(i));
        }
        return page;
    }

    /** The newest count messages, newest first. */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        getHistoryMessages(type, targetId, -1, count, callback);
    }

    /** The count messages older than oldestMessageId (-1: the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> page = new ArrayList<>();
        List<Message> all = conversationMessages(type, targetId);
        for (int i = all.size() - 1; i >= 0 && page.size() < count; i--) {
            if (oldestMessageId < 0 || all.get(i).getMessageId() < oldestMessageId) {
                page.add(all.get(i));
            }
        }
        answer(callback, page);
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        Conversation conversation = conversations.get(key(type, targetId));
        return conversation == null ? 0 : conversation.getUnreadMessageCount();
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        boolean had;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            had = conversation != null;
            if (had) {
                conversation.setUnreadMessageCount(0);
            }
        }
        answer(callback, had);
    }

    public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
        Conversation conversation;
        synchronized (this) {
            conversation = conversations.get(key(type, targetId));
        }
        answer(callback, conversation);
    }

    /** The conversations of the given types (none given: all), pinned ones first, then latest first. */
    public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
        List<Conversation> list = new ArrayList<>();
        synchronized (this) {
            for (Conversation conversation : conversations.values()) {
                if (ofTypes(conversation, types)) {
                    list.add(conversation);
                }
            }
        }
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.isTop() != b.isTop()) {
                    return a.isTop() ? -1 : 1;
                }
                return Long.compare(b.getSentTime(), a.getSentTime());
            }
        });
        answer(callback, list);
    }

    private static boolean ofTypes(Conversation conversation, Conversation.ConversationType... types) {
        if (types == null || types.length == 0) {
            return true;
        }
        for (Conversation.ConversationType type : types) {
            if (type == conversation.getConversationType()) {
                return true;
            }
        }
        return false;
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, ResultCallback<Boolean> callback) {
        boolean found;
        synchronized (this) {
            Conversation conversation = conversations.get(key(type, targetId));
            found = conversation != null;
            if (found) {
                conversation.setTop(isTop);
            }
        }
        answer(callback, found);
    }

    /** A page of the conversations of the given types sent before timeStamp (0: the newest), latest first. */
    public void getConversationListByPage(final ResultCallback<List<Conversation>> callback, final long timeStamp, final int count,
                                          Conversation.ConversationType... types) {
        getConversationList(new ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> all) {
                List<Conversation> page = new ArrayList<>();
                for (Conversation conversation : all) {
                    if ((timeStamp <= 0 || conversation.getSentTime() < timeStamp) && page.size() < count) {
                        page.add(conversation);
                    }
                }
                callback.onSuccess(page);
            }

            @Override
            public void onError(ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, types);
    }

    public void clearMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            messages.removeAll(conversationMessages(type, targetId));
            Conversation conversation = conversations.get(key(type, targetId));
            if (conversation != null) {
                conversation.clearLatest();  // the conversation stays, with no latest message
            }
        }
        answer(callback, true);
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.iterator(); it.hasNext(); ) {
                int id = it.next().getMessageId();
                for (int remove : messageIds) {
                    if (id == remove) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        answer(callback, true);
    }

    public synchronized boolean removeConversation(Conversation.ConversationType type, String targetId) {
        return conversations.remove(key(type, targetId)) != null;
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, removeConversation(type, targetId));
    }

    public void clearConversations(ResultCallback callback, Conversation.ConversationType... types) {
        synchronized (this) {
            for (Iterator<Conversation> it = conversations.values().iterator(); it.hasNext(); ) {
                Conversation.ConversationType type = it.next().getConversationType();
                for (Conversation.ConversationType clear : types) {
                    if (clear == type) {
                        it.remove();
                        break;
                    }
                }
            }
        }
        answer(callback, true);
    }

    /** Whether this user blocked userId: the store keeps no blacklist of its own, the app's server does ("rong_black"). */
    public void getBlacklistStatus(String userId, final ResultCallback<BlacklistStatus> callback) {
        final Socket out;
        synchronized (this) {
            out = socket;
        }
        if (out == null || !out.connected()) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(ErrorCode.NOT_CONNECTED);
                }
            });
            return;
        }
        out.emit("rong_black", new Object[]{userId}, new Ack() {
            @Override
            public void call(Object... args) {
                answer(callback, args.length > 0 && "1".equals(String.valueOf(args[0]))
                        ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
            }
        });
    }

    public void setNotificationQuietHours(final String startTime, final int spanMinutes, final OperationCallback callback) {
        quietCalls.execute(new Runnable() {
            @Override
            public void run() {
                final String[] hours = quietHours(startTime == null ? "" : startTime, String.valueOf(spanMinutes));
                if (callback != null) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (hours == null) {
                                callback.onError(ErrorCode.UNKNOWN);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    });
                }
            }
        });
    }

    public void removeNotificationQuietHours(OperationCallback callback) {
        setNotificationQuietHours(null, 0, callback);
    }

    public void getNotificationQuietHours(final GetNotificationQuietHoursCallback callback) {
        quietCalls.execute(new Runnable() {
            @Override
            public void run() {
                final String[] hours = quietHours();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hours == null) {
                            callback.onError(ErrorCode.UNKNOWN);
                        } else {
                            callback.onSuccess(hours[0].isEmpty() ? null : hours[0], Integer.parseInt(hours[1]));
                        }
                    }
                });
            }
        });
    }

    /** Whether now is inside the logged-in user's quiet hours, when RongCloud sends no new-message notice. */
    public static boolean inQuietHours() {
        String[] hours = quietHours();
        if (hours == null || hours[0].isEmpty()) {
            return false;
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        String[] start = hours[0].split(":");
        int since = (now.get(java.util.Calendar.HOUR_OF_DAY) - Integer.parseInt(start[0])) * 60
                + now.get(java.util.Calendar.MINUTE) - Integer.parseInt(start[1]);
        return (since + 24 * 60) % (24 * 60) < Integer.parseInt(hours[1]);
    }

    /**
     * The quiet hours the server keeps for the logged-in user (its login ticket), set first to start ("HH:mm:ss", "":
     * none) and span (minutes) when given: {start or "", span}, or null when the server refused or was not reached.
     */
    private static String[] quietHours(String... startAndSpan) {
        try {
            okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder()
                    .add("ticket_id", String.valueOf(com.veltavio.base.helper.BaseAccountHelper.getInstance().getTicketId()));
            if (startAndSpan.length == 2) {
                form.add("startTime", startAndSpan[0]).add("period", startAndSpan[1]);
            }
            okhttp3.Response answer = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                    .url(com.zenraren.base.url.UrlBaseHelper.imUrl + "/Rong/quietHours").post(form.build()).build()).execute();
            JSONObject data = new JSONObject(answer.body().string()).getJSONObject("info").getJSONObject("data");
            return new String[]{data.getString("startTime"), data.getString("period")};
        } catch (Exception e) {
            return null;
        }
    }
}
