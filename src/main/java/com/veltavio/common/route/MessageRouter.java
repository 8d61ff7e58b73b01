/*
 * Opens the message main screen, starting it from the given Context.
 */
package com.veltavio.common.route;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;

public class MessageRouter {

    public static void openMessageMain(Context context) {
        ARouter.getInstance().build("/message/main").navigation(context);
    }
}
