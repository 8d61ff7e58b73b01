/*
 * Exposes three methods to page JavaScript through a WebView interface. getAppInfo answers
 * synchronously on the calling thread, while setTitle and close post their work to the main thread
 * and hand it to the listener. The fragment's trustedDomain flag gates the account data, and close
 * falls back to finishing the fragment's activity when no listener was given.
 */
package com.veltavio.common.account;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.common.fragment.WebViewFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页中的 window.TaquJSBridge。账号信息只给安全域名（WebViewFragment.trustedDomain）的页面
 */
public class JsBridge {
    private final WebViewFragment fragment;
    private final JsBridgeListener listener;
    /**
     * JavascriptInterface methods are called off the main thread, so anything that touches the UI
     * is posted through this handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(WebViewFragment fragment, JsBridgeListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * @return 安全域名下为账号与应用信息的 JSON，否则为空字符串
     */
    @JavascriptInterface
    public String getAppInfo() {
        // Checked on every call rather than at construction, so the answer follows the fragment's
        // current flag.
        if (!fragment.trustedDomain) {
            return "";
        }
        UserAccountInfo account = UserAccountInfo.getInstance();
        BaseApplicationHelper app = BaseApplicationHelper.getInstance();
        JSONObject info = new JSONObject();
        try {
            info.put("ticket_id", account.getTicketId());
            info.put("account_uuid", account.getAccountId());
            info.put("token", app.getToken());
            info.put("version", app.getAppVersionName());
            info.put("channel", app.getChannel());
            info.put("platform", "android");
        } catch (JSONException e) {
            return "";
        }
        return info.toString();
    }

    @JavascriptInterface
    public void setTitle(final String title) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSetTitle(title);
                }
            }
        });
    }

    @JavascriptInterface
    public void close() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onClose();
                } else if (fragment.getActivity() != null) {
                    fragment.getActivity().finish();
                }
            }
        });
    }
}
