/*
 * Turns each system connectivity broadcast into an EventNetChangeInfo posted on the event bus,
 * saying whether a network is connected and whether it is a mobile one.
 */
package com.veltavio.zenraren.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.zenraren.common.event.EventNetChangeInfo;

/**
 * Hears the system's connectivity changes and tells the screens whether the network is up and whether
 * it is a mobile one.
 */
public class NetworkConnectionReceiver extends BroadcastReceiver {
    public static final String ACTION = ConnectivityManager.CONNECTIVITY_ACTION;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or any other action returns early, so nothing is posted for it.
        if (intent == null || !ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both leave info null, which counts as
        // disconnected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        // Mobile can only be true when connected, and Wi-Fi or any other type gives false. The
        // event takes mobile first, then connected.
        boolean mobile = connected && info.getType() == ConnectivityManager.TYPE_MOBILE;
        EventBusUtils.post(new EventNetChangeInfo(mobile, connected));
    }
}
