package com.veltavio.zenraren.live.call;

import com.veltavio.zenraren.common.channel.CallChannelManager;

import cn.evterix.lib.okhttp.utils.Loger;

/** The answer of the call channel when a viewer enters the host's channel of a live room. */
public class CallChannelCallback implements CallChannelManager.ChannelListener {

    private static final String TAG = "CallChannelCallback";

    public void onSuccess() {
        Loger.i(TAG, "entered the live channel");
    }

    public void onFailure(int code, String msg) {
        Loger.e(TAG, "entering the live channel failed: " + code + " " + msg);
    }
}
