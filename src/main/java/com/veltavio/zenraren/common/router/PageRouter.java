package com.veltavio.zenraren.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;

/**
 * Opens the old stack's general pages: the main screen after start or login (with the launch
 * extras, which the main screen turns into a deep link) and web pages ({@code /web/app}).
 */
public final class PageRouter {

    private PageRouter() {
    }

    // ---------------- main screen ----------------

    /** Start with a logged-in account: the main screen, handed the launch extras. */
    public static void route(Bundle extras) {
        com.veltavio.common.route.AppRouter.openNavigationWithBundle(extras == null ? new Bundle() : extras);
    }

    /** After login: on to the page the extras name, else the main screen. */
    public static void routeByExtras(Bundle extras) {
        route(extras);
    }

    public static void open(Bundle extras) {
        route(extras);
    }

    // ---------------- web pages ----------------

    public static void openWebPage(String url, String title) {
        openWebPage(url, title, false);
    }

    public static void openWebPage(String url, String title, boolean hideTitle) {
        com.veltavio.common.route.AppRouter.openWebWithOptions(url, title, hideTitle);
    }

    public static void openWeb(String url, String title, boolean hideTitle) {
        openWebPage(url, title, hideTitle);
    }

    public static void openUrl(String url, String title, boolean hideTitle) {
        openWebPage(url, title, hideTitle);
    }

    public static void toWebPage(String url, String title) {
        openWebPage(url, title, false);
    }

    public static void open(String url, String title) {
        openWebPage(url, title, false);
    }

    public static void navigate(String url, String title) {
        openWebPage(url, title, false);
    }

    // ---------------- screens without a route ----------------

    /** Starts a screen that has no route string by its class name. */
    static void startActivity(String className, Bundle extras) {
        Activity top = ActivityUtils.getTopActivity();
        Context context = top != null ? top : Utils.getApp();
        Intent intent = new Intent().setClassName(context, className);
        if (extras != null) intent.putExtras(extras);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    static void startActivityForResult(Activity activity, String className, Bundle extras, int requestCode) {
        Intent intent = new Intent().setClassName(activity, className);
        if (extras != null) intent.putExtras(extras);
        activity.startActivityForResult(intent, requestCode);
    }
}
