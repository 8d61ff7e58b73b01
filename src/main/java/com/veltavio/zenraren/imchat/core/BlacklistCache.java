package com.veltavio.zenraren.imchat.core;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.veltavio.common.account.ServerUrlConfig;

import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.imchat.event.EventFriendRelationChange;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import io.rong.imlib.RongIMClient;

/**
 * The chat's connection to the IM store and its cache of the relations with other users (friend,
 * stranger with a pending request), rebuilt per cache version; new-message notices shown from
 * pushes.
 */
public class BlacklistCache {

    private static final int NOTIFICATION_ID = 201;

    /** Connect attempts since the service last started; reset by TaquService. */
    public static int connectRetryCount;
    /** The cache generation; 0 means it must be rebuilt. */
    public static int cacheVersion;

    private static final Map<String, FriendInfoEntity> relations = new HashMap<>();

    public static boolean isConnected() {
        return RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
    }

    /**
     * Signs the IM store in as the logged-in user over the app's IM socket; does nothing when
     * logged out or when the socket address is not known yet.
     */
    public static void connect() {
        String socketUrl = ServerUrlConfig.getSocketUrl();
        if (!AccountHelper.getInstance().isLoggedIn() || TextUtils.isEmpty(socketUrl)) {
            return;
        }
        connectRetryCount++;
        RongIMClient.getInstance().connect(socketUrl, AccountHelper.getInstance().getTicketId(), AccountHelper.getInstance().getUuid());
    }

    public static synchronized boolean isCacheReady() {
        return cacheVersion > 0;
    }

    /**
     * Starts a new cache generation: the relations kept so far are dropped.
     */
    public static synchronized void refreshCache() {
        relations.clear();
        cacheVersion++;
    }

    public static synchronized void addToCache(FriendInfoEntity entity) {
        relations.put(entity.getUuid(), entity);
        EventBus.getDefault().post(new EventFriendRelationChange(entity.getUuid()).setType(EventFriendRelationChange.ChangeType.add));
    }

    /** The relation kept with the account, or null. */
    public static synchronized FriendInfoEntity getRelation(String accountUuid) {
        return relations.get(accountUuid);
    }

    public static synchronized void removeFromCache(String accountUuid) {
        if (relations.remove(accountUuid) != null) {
            EventBus.getDefault().post(new EventFriendRelationChange(accountUuid).setType(EventFriendRelationChange.ChangeType.delete));
        }
    }

    /**
     * Tells the screens that the relation with the account may have changed.
     */
    public static void refreshFriend(String accountUuid) {
        EventBus.getDefault().post(new EventFriendRelationChange(accountUuid).setType(EventFriendRelationChange.ChangeType.refresh));
    }

    /**
     * A new-message notice; tapping it opens the app.
     */
    public static void showNotification(HashMap<String, String> extras, String content) {
        Context context = BaseApplication.getInstance();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return;
        }
        for (Map.Entry<String, String> extra : extras.entrySet()) {
            launch.putExtra(extra.getKey(), extra.getValue());
        }
        PendingIntent open = PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, "private_msg")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(content)
                .setAutoCancel(true)
                .setContentIntent(open)
                .build());
    }
}
