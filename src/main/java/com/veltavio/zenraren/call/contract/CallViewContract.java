package com.veltavio.zenraren.call.contract;

import android.widget.FrameLayout;

/**
 * What CallPresenter drives on the screen of a 1-to-1 call, voice (CallView) or video
 * (VideoCallView).
 */
public interface CallViewContract {
    void showLoading(boolean bTransparent);

    void hideLoading();

    /** The caller waits for the other side to pick up. */
    void showCallingView();

    /** The callee is asked to pick up or refuse. */
    void showReceivingView();

    /** Both sides are connected. */
    void showTalkingView();

    void setLocalVideoMuted(boolean isMute);

    void setRemoteVideoMuted(boolean isMute);

    void updateTalkTime(long second);

    /** Where the local camera is shown; null on a voice call. */
    FrameLayout getLocalVideoContainer();

    /** Where the other side's video is shown; null on a voice call. */
    FrameLayout getRemoteVideoContainer();
}
