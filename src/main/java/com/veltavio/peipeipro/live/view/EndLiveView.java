package com.veltavio.peipeipro.live.view;

import com.veltavio.base.mvp.interf.IView;
import com.veltavio.peipeipro.live.bean.EndLiveBean;

/**
 * End-of-live screen. Every action has its own message and enable toggle, so each button can be
 * locked while its request runs.
 */
public interface EndLiveView extends IView {

    void showEndLiveInfo(EndLiveBean entity);

    void showEndLiveError(String msg);

    void setStreaming(boolean streaming);

    void showLiveTime(String liveTime);

    void setFollowEnabled(boolean enabled);

    void showStreamStatus(String status);

    void setMuted(boolean muted);

    void showStreamingState(String state);

    void setNoticeEnabled(boolean enabled);

    void showStreamingError(String msg);

}
