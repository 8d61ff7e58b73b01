package com.galrivex.videoplayer;

import android.view.View;

/**
 * What the feed player's buttons ask of the list item that hosts it.
 */
public interface OnOperateCallBack {
    /** Whether the video is liked. */
    boolean isVideoLiked(View view, boolean isLike);

    /** The like button; isLike is the state wanted. */
    void like(View view, boolean isLike);

    void delete(View view);

    void share(View view);

    void report(View view);

    /** Playback was started from this item. */
    void submitPlayVideo(View view);

    /** The play counts as watched (a fifth of the video has played). */
    void onPlayComplete();

    /** The "not on Wi-Fi" notice was shown (true) or dismissed to play anyway (false). */
    void onNoWifiTipChanged(boolean showing);
}
