package com.veltavio.zenraren.live.net;

import cn.evterix.lib.okhttp.utils.Loger;
import com.veltavio.zenraren.common.channel.CallChannelManager;

/** The answer of the call channel when a host joins his own channel to go live. */
public class LiveChannelListener implements CallChannelManager.ChannelListener {

    private static final String TAG = "LiveChannelListener";

    public void onSuccess() {
        Loger.i(TAG, "joined the live channel");
    }

    public void onFailure(int code, String msg) {
        Loger.e(TAG, "joining the live channel failed: " + code + " " + msg);
    }
}
