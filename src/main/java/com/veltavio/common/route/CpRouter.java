/*
 * Routes into the CP module: a game list fragment for an account, returned as Object, and the game
 * edit activity.
 */
package com.veltavio.common.route;

import com.alibaba.android.arouter.launcher.ARouter;

public class CpRouter {

    public static Object openGameList(String accountUuid) {
        return ARouter.getInstance()
                .build("/cp/CPGameListFragmet")
                .withString("account_uuid", accountUuid)
                .navigation();
    }

    public static void openNewGameEdit() {
        // Passes null as game_id, so creating and editing share the openGameEdit path.
        openGameEdit(null);
    }

    public static void openGameEdit(String gameId) {
        ARouter.getInstance()
                .build("/cp/CPGameEditActivity")
                .withString("game_id", gameId)
                .navigation();
    }
}
