package com.veltavio.zenraren.common.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.veltavio.common.ui.SchemeRouter;
import com.veltavio.zenraren.common.router.PageRouter;

/**
 * Follows the "relation" actions the server attaches to banners, messages and notices: a web
 * address opens in the web page, anything else ("m=..&a=..", an app scheme or a route path) goes
 * through the app's scheme router.
 */
public final class ActionRouter {

    private ActionRouter() {
    }

    public static void route(String relation) {
        if (TextUtils.isEmpty(relation)) return;
        if (relation.startsWith("http://") || relation.startsWith("https://")) {
            PageRouter.openWebPage(relation, "");
        } else {
            SchemeRouter.route(relation);
        }
    }

    public static void route(Uri uri) {
        SchemeRouter.routeUri(uri);
    }

    public static void navigate(String relation) {
        route(relation);
    }

    /** A notification's action data. */
    public static void handleAction(String data) {
        route(data);
    }
}
