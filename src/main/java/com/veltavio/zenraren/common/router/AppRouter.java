package com.veltavio.zenraren.common.router;

import com.veltavio.common.route.UserRouter;
import com.veltavio.zenraren.common.api.RouterPaths;

/**
 * Opens the main screen and the live pages that the old stack reaches from its menus.
 */
public final class AppRouter {

    private static final String LIVE = "com.veltavio.zenraren.live.activity.";

    private AppRouter() {
    }

    public static void openHome() {
        com.veltavio.common.route.AppRouter.openNavigation();
    }

    /** The bean (in-app money) page, where the user recharges. */
    public static void openTqBeanPage() {
        PageRouter.startActivity(LIVE + "LiveTqBeanActivity", null);
    }

    public static void toTqBean() {
        openTqBeanPage();
    }

    public static void toLiveSearch() {
        PageRouter.startActivity(LIVE + "LiveSearchActivity", null);
    }

    public static void toMyLive() {
        PageRouter.startActivity(LIVE + "MyLiveActivity", null);
    }

    public static void toWealthLevel() {
        PageRouter.openWebPage(RouterPaths.WEALTH_LEVEL, "我的财富");
    }

    /** Message notices, where the app-wide mute is set. */
    public static void toGlobalMuteSetting() {
        UserRouter.openMessageSetting();
    }
}
