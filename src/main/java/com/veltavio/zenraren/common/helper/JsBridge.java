/*
 * Exposes to a web page the calls it may make on its screen: getAppInfo returns account and app
 * facts as JSON, and the other methods forward title, loading, message, button and close requests
 * to the AppInfo given at construction. WebView runs these annotated methods on a background
 * thread, not the main one.
 */
package com.veltavio.zenraren.common.helper;

import android.webkit.JavascriptInterface;

import com.veltavio.zenraren.common.callback.AppInfo;
import com.veltavio.zenraren.common.fragment.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * window.TaquJSBridge of the old stack's web page: the page's calls to its screen, and the
 * account and app facts, given only to the app's own (safe) domains.
 */
public class JsBridge {

    private final WebViewFragment fragment;
    private final AppInfo appInfo;

    public JsBridge(WebViewFragment fragment, AppInfo appInfo) {
        this.fragment = fragment;
        this.appInfo = appInfo;
    }

    /** Ticket, account and app facts as JSON; "" for a page outside the safe domains. */
    @JavascriptInterface
    public String getAppInfo() {
        // A page whose fragment has safeDomain unset gets "", the same answer as a JSON failure,
        // so the page cannot tell the two cases apart.
        if (!fragment.safeDomain) return "";
        AccountHelper account = AccountHelper.getInstance();
        ScreenHelper screen = ScreenHelper.getInstance();
        JSONObject info = new JSONObject();
        try {
            info.put("ticket_id", account.getTicketId());
            info.put("account_uuid", account.getAccountUuid());
            info.put("nickname", account.getNickname());
            // The device token from ScreenHelper, which is "" when none is held.
            info.put("token", screen.getToken());
            info.put("version", screen.getVersionName());
            info.put("channel", screen.getChannel());
            info.put("platform", "android");
        } catch (JSONException e) {
            return "";
        }
        return info.toString();
    }

    @JavascriptInterface
    public void setTitle(String title) {
        // With no AppInfo, this and every page call below is silently dropped.
        if (appInfo != null) appInfo.onTitleUpdated(title);
    }

    @JavascriptInterface
    public void hideTitleBar() {
        if (appInfo != null) appInfo.hideTitleBar();
    }

    @JavascriptInterface
    public void showTitleBar() {
        if (appInfo != null) appInfo.showTitleBar();
    }

    @JavascriptInterface
    public void showLoading() {
        if (appInfo != null) appInfo.showLoadingView();
    }

    @JavascriptInterface
    public void hideLoading() {
        if (appInfo != null) appInfo.hideLoadingView();
    }

    @JavascriptInterface
    public void showMessage(String message) {
        if (appInfo != null) appInfo.showMessage(message);
    }

    /**
     * The action string is handed on unchanged with the text; what it triggers is up to AppInfo.
     */
    @JavascriptInterface
    public void setLeftButton(String text, String action) {
        if (appInfo != null) appInfo.onLeftTextAndTag(text, action);
    }

    @JavascriptInterface
    public void setRightButton(String text, String action) {
        if (appInfo != null) appInfo.onRightTextAndTag(text, action);
    }

    @JavascriptInterface
    public void close() {
        if (appInfo != null) appInfo.onCloseRequested();
    }
}
