/*
 * Tells a FragmentActivity about network changes. It registers a receiver for the connectivity
 * broadcast on the activity, and for each broadcast reports NetworkUtils.isNetworkAvailable to the
 * listener. A lifecycle observer undoes the registration when the activity is destroyed, so
 * callers make no unregister call of their own.
 */
package com.veltavio.zenraren.common.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;

/**
 * Tells a screen when the network comes and goes, while the screen lives.
 */
public final class NetworkMonitor {

    public interface NetworkStateListener {
        void onNetworkChanged(boolean usable);
    }

    private NetworkMonitor() {
    }

    /** Listens until the activity is destroyed. */
    public static void observe(final FragmentActivity activity, final NetworkStateListener listener) {
        // The receiver ignores the intent's extras and asks again for the active network, so the
        // listener always gets the current state.
        final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onNetworkChanged(NetworkUtils.isNetworkAvailable(context));
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        activity.getLifecycle().addObserver(new android.arch.lifecycle.GenericLifecycleObserver() {
            @Override
            public void onStateChanged(android.arch.lifecycle.LifecycleOwner source, android.arch.lifecycle.Lifecycle.Event event) {
                // The receiver is unregistered and the observer removed together on ON_DESTROY.
                // This stops the receiver from outliving the activity, and it lets this cleanup
                // run only once.
                if (event == android.arch.lifecycle.Lifecycle.Event.ON_DESTROY) {
                    activity.unregisterReceiver(receiver);
                    source.getLifecycle().removeObserver(this);
                }
            }
        });
    }
}
