package com.veltavio.peipeipro.live.view;

import com.veltavio.base.mvp.interf.IView;
import com.veltavio.peipeipro.live.bean.EndLiveBean;

/**
 * The host's live screen as the streaming presenter drives it: the streaming state and its
 * messages, the live time, the mute, and the end-of-live summary.
 */
public interface EndLiveView extends IView {

    void showEndLiveInfo(EndLiveBean entity);

    void showEndLiveError(String msg);

    void setStreaming(boolean streaming);

    void showLiveTime(String liveTime);

    void setStartStreamingEnabled(boolean enabled);

    void showStreamStatus(String status);

    void setMuted(boolean muted);

    void showStreamingState(String state);

    void setNoticeEnabled(boolean enabled);

    void showStreamingError(String msg);

}
