/*
 * Screen contract for opening a live: a loading cover, the fetched open-live config, and the
 * stream URL once the live is open.
 */
package com.veltavio.peipeipro.live.view;

import com.veltavio.base.mvp.interf.IView;
import com.veltavio.peipeipro.live.bean.OpenLiveConfinBean;

public interface OpenLiveConfigView extends IView {

    @Override
    void showLoadingLayout(boolean showCover);

    @Override
    void hideLoadingLayout();

    void showOpenLiveConfig(OpenLiveConfinBean bean);

    void onLiveOpened(String streamUrl);
}
