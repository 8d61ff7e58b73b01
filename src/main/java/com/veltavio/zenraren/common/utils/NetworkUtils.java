/*
 * Reads the active NetworkInfo from ConnectivityManager and derives availability and a type code
 * from it. No active network, or one that is not connected, gives false and type 0.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connection state. Network type: 0 none, 1 mobile, 2 wifi.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Gives null when the connectivity service cannot be obtained, which the callers treat as
        // no network.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = active(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == 2;
    }

    public static boolean isMobileNetwork(Context context) {
        return getNetworkType(context) == 1;
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = active(context);
        if (info == null || !info.isConnected()) return 0;
        // Every connected type other than wifi reports 1, the same as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }
}
