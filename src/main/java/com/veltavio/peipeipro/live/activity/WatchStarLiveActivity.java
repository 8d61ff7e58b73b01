package com.veltavio.peipeipro.live.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.veltavio.common.route.LiveRoutes;

/**
 * Watching a star host's show: the watch screen in its star form (the private-room chat and info endpoints).
 */
@Route(path = LiveRoutes.watchStarLiveActivity)
public class WatchStarLiveActivity extends WatchGameLiveActivity {

    @Override
    protected boolean isStarShow() {
        return true;
    }
}
