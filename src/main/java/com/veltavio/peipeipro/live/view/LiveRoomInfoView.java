/*
 * View contract through which a presenter passes loaded LiveRoomInfo to the screen.
 */
package com.veltavio.peipeipro.live.view;

import com.veltavio.base.mvp.interf.IView;
import com.veltavio.peipeipro.live.bean.LiveRoomInfo;

public interface LiveRoomInfoView extends IView {

    void showRoomInfo(LiveRoomInfo liveRoomInfo);

}
