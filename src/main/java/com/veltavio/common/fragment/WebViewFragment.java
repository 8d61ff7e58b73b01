/*
 * Hosts a web page inside a fragment. The URL arrives through the arguments. View setup builds the
 * web clients, the WebView and the JS bridge, then either loads the page with extra headers and a
 * beta env flag or, for the app's own schemes, routes the URI and closes the activity. The clients
 * feed back into the fragment through shared fields: the progress bar, the pending file-chooser
 * callbacks that onActivityResult completes, the trustedDomain flag recomputed per page, and the
 * optional page listener. onDestroyView nulls webView and progressBar, and most callbacks return
 * early when either is null.
 */
package com.veltavio.common.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.http.HttpHelper;
import com.veltavio.base.mvp.fragment.BaseFragment;
import com.veltavio.common.R;
import com.veltavio.common.account.JsBridge;
import com.veltavio.common.account.JsBridgeListener;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.config.AppConstants;
import com.veltavio.common.event.WebRefreshEvent;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.SchemeRouter;
import com.veltavio.common.widget.TaquWebView;
import com.veltavio.common.widget.TaquWebViewClient;

import java.util.HashMap;
import java.util.Map;

public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = "WebViewFragment";

    private RelativeLayout contentLayout;
    private TaquWebView webView;
    private ProgressBar progressBar;

    private WebChromeClient chromeClient;
    private TaquWebViewClient webViewClient;
    private ExternalDownloadListener downloadListener;
    private HashMap<String, String> headers;

    /**
     * Request code shared by all three file-chooser entry points; onActivityResult and
     * handleFileChooserResult both key on it.
     */
    private final static int REQUEST_CODE_FILE_CHOOSER = 22;
    /**
     * Pending single-Uri callback parked by the openFileChooser overloads; cleared once a result
     * is delivered to it.
     */
    private ValueCallback<Uri> uploadCallback;
    /**
     * Pending multi-Uri callback parked by onShowFileChooser; handleFileChooserResult delivers to
     * it and then clears it.
     */
    private ValueCallback<Uri[]> uploadCallbackLollipop;
    /**
     * Set in onAttach by casting the context, so the host must be a FragmentActivity; openUrl uses
     * it to finish the screen.
     */
    private FragmentActivity activity;

    public String url;
    /**
     * Result of the latest checkTrustedDomain call: set for the initial URL during view setup and
     * again after each finished page, and left unchanged when the checked URL is empty.
     */
    public boolean trustedDomain;
    private JsBridge jsBridge;
    /**
     * Read once, when bindViews builds the JsBridge, so it must be set before onCreateView; later
     * reassignment does not reach the bridge.
     */
    public JsBridgeListener jsListener;
    /**
     * Read at each callback, so it may be set or replaced at any time; null means no
     * notifications.
     */
    public PageListener pageListener;
    private UserAccountInfo accountInfo = UserAccountInfo.getInstance();

    /**
     * Stores the URL under the "ul" argument key, which onCreate reads back into url.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment f = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("ul", url);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (FragmentActivity) context;
    }

    @Override
    protected void initPresenter(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.xjb_webview_layout;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Setup must come before loading, because openUrl needs the WebView and the clients that
        // setupWebView creates.
        setupWebView(savedInstanceState);
        loadInitialUrl();
        return rootView;
    }

    protected void setupWebView(@Nullable Bundle savedInstanceState) {
        checkTrustedDomain(url);
        // initWebClients must run before bindViews, which hands downloadListener to the new
        // WebView; in the reverse order the listener would still be null.
        initWebClients();
        bindViews(mRootView);
    }

    protected void loadInitialUrl() {
        openUrl();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy, longer than the view, which is why the refresh
        // handler checks for a null webView.
        EventBusUtils.register(this);
        // url is read here, before onCreateView checks and loads it.
        url = getArguments().getString("ul");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void bindViews(View rootView) {
        contentLayout = rootView.findViewById(R.id.relContent);
        // The WebView is created in code and inserted at index 0 of relContent, so it is drawn
        // beneath any children already there.
        webView = new TaquWebView(getContext());
        webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        contentLayout.addView(webView, 0);

        progressBar = rootView.findViewById(R.id.horizontalProgressBar);
        webView.setDownloadListener(downloadListener);
        jsBridge = new JsBridge(this, jsListener);
        // Exposes the bridge to page scripts under the name "TaquJSBridge"; onDestroyView removes
        // it under the same name.
        webView.addJavascriptInterface(jsBridge, "TaquJSBridge");
    }

    private void openUrl() {
        // A null or empty URL loads nothing.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // App-scheme URLs never reach the WebView: they are routed inside the app and the host
            // activity is finished.
            if (isAppScheme(uri.getScheme())) {
                SchemeRouter.routeUri(uri);
                activity.finish();
            } else {
                // The clients are attached here, right before the first load, not when they are
                // created.
                webView.setWebViewClient(webViewClient);
                webView.setWebChromeClient(chromeClient);
                webView.loadUrl(appendEnvParam(url), getHeaders(url));
            }
        }
    }

    private boolean isAppScheme(String scheme) {
        // The scheme match ignores case, so "EVMEZA.XJB" matches; a URL without a scheme gives
        // null and is not treated as an app scheme.
        return scheme != null && ("evmeza.xjb".equals(scheme.toLowerCase()) || "com.veltavio.zenraren".equals(scheme.toLowerCase()));
    }

    private Map<String, String> getHeaders(String url) {
        // The map returned by HttpHelper is edited in place below, and only an exact lowercase
        // "host" key is removed.
        Map<String, String> headers = HttpHelper.getInstance().getHttpHeaderForWebview(url);
        // 去掉host头
        if (headers.containsKey("host")) {
            headers.remove("host");
        }
        return headers;
    }

    private boolean isCurrentUrlTrusted() {
        // Used for its side effect of refreshing trustedDomain for the page now shown; a null or
        // empty current URL returns false and leaves the flag as it is.
        return checkTrustedDomain(webView.getUrl());
    }

    private boolean checkTrustedDomain(String url) {
        // For an empty URL the method returns false without touching trustedDomain.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String host = uri.getHost();
            // Trusted hosts are the configured list plus evterix.cn and its subdomains.
            // "m.evterix.cn" passes through the suffix check, while "evilevterix.cn" fails because
            // the suffix needs the leading dot.
            if (AppConstants.trustedHosts.contains(host) || (!StringUtils.isEmpty(host) && ("evterix.cn".equals(host) || host.endsWith(".evterix.cn")))) {
                // 是安全请求
                Logger2.log("安全域名请求调用setAppinfo接口，已同意！！！");
                trustedDomain = true;
            } else {
                Logger2.log("重要＝＝》非法的域名请求调用setAppinfo接口，已拒绝！！！" + uri.getHost());
                trustedDomain = false;
            }
            return trustedDomain;
        }
        return false;
    }

    private String appendEnvParam(String url) {
        StringBuffer urlBuffer = new StringBuffer(url);
        // beta渠道追加env=1
        if (BaseApplicationHelper.getInstance().getChannel().equals("beta") && !url.contains("env=1")) {
            if (url.contains("?")) {
                urlBuffer.append("&env=1");
            } else {
                urlBuffer.append("?env=1");
            }
        }
        return urlBuffer.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The client callbacks test these nulled fields to ignore events that arrive after the
        // view is gone.
        if (progressBar != null) {
            progressBar.clearAnimation();
            progressBar = null;
        }
        if (webView != null) {
            // The bridge is removed and the WebView detached from its parent before destroy() is
            // called.
            webView.removeJavascriptInterface("TaquJSBridge");
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    public void reload() {
        // With back history the current page is reloaded, otherwise the initial URL. Headers are
        // always built from the initial url, and the history is cleared after the load is issued.
        if (webView.canGoBack()) {
            webView.loadUrl(appendEnvParam(webView.getUrl()), getHeaders(url));
        } else {
            webView.loadUrl(appendEnvParam(url), getHeaders(url));
        }
        webView.clearHistory();
    }


    @Override
    public void onClickReset(View v) {

    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Handler for WebRefreshEvent. Events can arrive after onDestroyView because registration
     * lasts until onDestroy, hence the null check.
     */
    public void onEventMainThread(WebRefreshEvent event) {
        if (webView == null) return;
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_FILE_CHOOSER:
                // Runs only while a chooser callback is pending. The multi-Uri callback takes
                // precedence, and result is null when the picker was cancelled or returned no
                // data.
                if (uploadCallback != null || uploadCallbackLollipop != null) {
                    Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();
                    if (uploadCallbackLollipop != null) {
                        handleFileChooserResult(requestCode, resultCode, data);
                    } else if (uploadCallback != null) {
                        // The legacy callback is cleared after one delivery, so a later result
                        // cannot reach it twice.
                        uploadCallback.onReceiveValue(result);
                        uploadCallback = null;
                    }
                }
                break;
            // A successful result for request code 1001 reloads the page; any other result for it
            // is ignored.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    reload();
                }
                break;
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // This guard repeats the caller's checks, so the method does nothing without a pending
        // multi-Uri callback.
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || uploadCallbackLollipop == null){
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // ClipData carries a multi-selection; for example, three picked files give a
                // three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        results[i] = clipData.getItemAt(i).getUri();
                    }
                }
                // A non-null data string replaces the clip list with a single Uri.
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The result is delivered even when it is null (cancelled or no data), so the page's file
        // input is always answered; the callback is then cleared.
        uploadCallbackLollipop.onReceiveValue(results);
        uploadCallbackLollipop = null;
    }

    /**
     * Hands each download URL to an external ACTION_VIEW activity instead of downloading in the
     * WebView; if no activity can handle it, the exception is only printed.
     */
    private class ExternalDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are ignored once the view has been torn down.
            if (webView == null || progressBar == null) return;

            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private WebChromeClient initChromeClient() {
        return new WebChromeClient() {
            // Replaces the default confirm() dialog. Returning true means the page waits until a
            // button calls result.confirm() or result.cancel(), and touches outside the dialog do
            // not dismiss it.
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                new MaterialDialog.Builder(getContext())
                        .content(message)
                        .theme(Theme.LIGHT)
                        .positiveText("确认")
                        .negativeText("取消")
                        .canceledOnTouchOutside(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                result.confirm();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                result.cancel();
                            }
                        })
                        .show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles are forwarded only when non-empty, not part of the fragment's initial url
                // and free of dots, which drops titles showing a URL or host name such as
                // "m.evterix.cn".
                if (StringUtils.isNotEmpty(title) && !url.contains(title) && !title.contains(".")) {
                    if (pageListener != null) {
                        pageListener.onTitleChanged(title);
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webView == null || progressBar == null) return;

                // At 100 the bar is hidden; any lower value shows it again and updates its
                // progress.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    if (progressBar.getVisibility() == View.GONE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    progressBar.setProgress(newProgress);
                }
            }

            // The two openFileChooser overloads are not overrides. When called, they park a
            // single-Uri callback and open a content picker, accepting any type when acceptType is
            // empty.
            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                if (webView == null || progressBar == null) return;

                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (webView == null || progressBar == null) return;

                uploadCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
            }

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
                // Returns true on both paths, telling the WebView the callback is handled here.
                if (webView == null || progressBar == null) return true;

                uploadCallbackLollipop = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // Only the first accept type is used; a null or empty list falls back to any type.
                if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                    i.setType(fileChooserParams.getAcceptTypes()[0]);
                } else {
                    i.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQUEST_CODE_FILE_CHOOSER);
                return true;
            }
        };
    }

    private void initWebClients() {
        // Created here but attached to the WebView only in openUrl.
        webViewClient = new TaquWebViewClient() {

            @Override
            public void onReceivedSslError(WebView webview, SslErrorHandler handler, SslError sslerror) {
                // 证书校验失败时拒绝加载
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Everything runs inside try, so an exception from a listener is only printed and
                // not thrown back into the WebView.
                try {
                    if (webView == null) return;

                    // Turns network image loading back on once each page has finished.
                    webView.getSettings().setBlockNetworkImage(false);

                    // Uses the same title filter as onReceivedTitle; WebViewFragment.this.url is
                    // needed because the parameter url shadows the field.
                    if (!StringUtils.isEmpty(view.getTitle()) && !WebViewFragment.this.url.contains(view.getTitle()) && !view.getTitle().contains(".")) {
                        if (pageListener != null) {
                            pageListener.onTitleChanged(view.getTitle());
                        }
                    }

                    if (pageListener != null) {
                        pageListener.onPageLoaded(view);
                    }
                    super.onPageFinished(view, url);

                    // Recomputes trustedDomain for the URL now shown; the return value is unused.
                    isCurrentUrlTrusted();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so nothing loads after the view is gone.
                if (webView == null || progressBar == null) return true;
                Uri uri = Uri.parse(url);
                // App-scheme links are routed in-app and consumed; unlike in openUrl, the activity
                // stays open.
                if (isAppScheme(uri.getScheme())) {
                    SchemeRouter.routeUri(uri);
                } else if (url.contains("ticket_error=true")) {
                    UserRouter.loginWithTicketCheck(true);
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (url.startsWith("weixin://wap/pay?")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } catch (ActivityNotFoundException e) {
                        ToastUtils.showShort("请安装微信最新版！");
                    }
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                // Reached only by the app-scheme branch.
                return true;
            }
        };

        downloadListener = new ExternalDownloadListener();

        // The chrome client is built last; openUrl attaches it together with the web client.
        chromeClient = initChromeClient();
    }

    /**
     * Returns null before onCreateView and after onDestroyView.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * Must be called before onCreateView for the listener to reach the JsBridge.
     */
    public void setJsListener(JsBridgeListener listener) {
        this.jsListener = listener;
    }

    public void setPageListener(PageListener listener) {
        this.pageListener = listener;
    }


    /**
     * Callbacks to the host: onPageLoaded after each finished page, and onTitleChanged with titles
     * that pass the filter in both clients.
     */
    public interface PageListener {
        void onPageLoaded(WebView webView);

        void onTitleChanged(String title);
    }

}
