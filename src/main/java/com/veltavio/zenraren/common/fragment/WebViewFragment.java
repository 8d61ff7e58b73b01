/*
 * Shows a web page in a WebView built in code, loading the URL given to newInstance. If the URL's
 * scheme is one of the app's own, the URI is routed in-app instead and the host activity finishes.
 * initView runs the sequence: record whether the start URL's host is in AppConfig.safeDomains,
 * build the clients, create the WebView and JS bridge, then load. The clients keep safeDomain
 * updated per page, report titles and load completion to an optional WebViewCallback, drive a
 * progress bar and pass file-chooser requests through startActivityForResult into
 * onActivityResult. EventBus refresh events, and RESULT_OK for request 1001, reload the page.
 */
package com.veltavio.zenraren.common.fragment;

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
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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

import cn.evterix.lib.okhttp.utils.Loger;
import cn.evterix.lib.okhttp.utils.StringUtils;
import cn.evterix.library.widget.TaquWebView;
import cn.evterix.library.widget.TaquWebViewClient;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.callback.AppInfo;
import com.veltavio.zenraren.common.config.AppConfig;
import com.veltavio.zenraren.common.event.EventWebRefresh;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.JsBridge;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.http.ApiClient;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;

import java.util.Map;

@Instrumented
public class WebViewFragment extends BaseFragment implements View.OnClickListener {

    private TaquWebView webView;
    private JsBridge jsBridge;

    /**
     * The URL is stored under the "ul" argument key that onCreate reads back; onCreate calls
     * getArguments() without a null check, so the fragment needs these arguments.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ul", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Start URL from the arguments; reload also builds headers from it, and the clients use it to
     * filter page titles.
     */
    public String url;

    private RelativeLayout contentLayout;
    private ProgressBar horizontalProgressBar;

    private FragmentActivity hostActivity;
    private static final int REQCODE = 0x16;

    /**
     * Pending file-chooser callbacks, one for each WebView callback style; each is set when a
     * chooser opens and cleared once its result is delivered.
     */
    private ValueCallback<Uri> fileCallback;
    private ValueCallback<Uri[]> fileCallbackLollipop;  //5.0及以上

    private TaquWebViewClient webViewClient;
    private WebDownloadListener downloadListener;
    private WebChromeClient chromeClient;

    private AccountHelper accountHelper = AccountHelper.getInstance();

    public AppInfo appInfo;
    public WebViewCallback callback;

    /** 是安全域名 */
    public boolean safeDomain;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires a FragmentActivity host; this activity is finished when the start URL
        // has an app scheme.
        hostActivity = (FragmentActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is tied to the fragment, not the view, and ends in onDestroy; a refresh
        // event arriving while the view is gone stops at the null check in reload.
        EventBusUtils.register(this);
        url = getArguments().getString("ul");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xjb_webview_layout;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Order matters: setupViews attaches the download listener that initClients creates, and
        // loadUrl installs the web and chrome clients. This first check only stores its result in
        // safeDomain.
        checkSafeUrl(url);
        initClients();
        setupViews(view);
        loadUrl();
    }

    @Override
    protected void onRetry(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    private void setupViews(View view) {
        contentLayout = (RelativeLayout) view.findViewById(R.id.relContent);
        // Added at index 0, the WebView is drawn beneath the layout's other children, such as the
        // progress bar.
        webView = new TaquWebView(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        contentLayout.addView(webView, 0);
        horizontalProgressBar = (ProgressBar) view.findViewById(R.id.horizontalProgressBar);
        webView.setDownloadListener(downloadListener);
        jsBridge = new JsBridge(this, appInfo);
        // Page scripts see the bridge under the name TaquJSBridge; onDestroyView removes it by
        // that same name.
        webView.addJavascriptInterface(jsBridge, "TaquJSBridge");
    }

    private void loadUrl() {
        // A null or empty URL leaves the WebView blank.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // App-scheme URLs never reach the WebView: ActionRouter handles them and the host
            // activity closes.
            if (isAppScheme(uri.getScheme())) {
                ActionRouter.route(uri);
                hostActivity.finish();
            } else {
                webView.setWebViewClient(webViewClient);
                webView.setWebChromeClient(chromeClient);
                // The clients are installed only on this branch, just before the first load.
                webView.loadUrl(appendEnvParam(url), buildHeaders(url));
            }
        }
    }

    private boolean isAppScheme(String scheme) {
        // The scheme is compared case-insensitively; a URL without a scheme gives null here and is
        // treated as a web URL.
        return (scheme != null && ("evmeza.xjb".equals(scheme.toLowerCase()) || "com.veltavio.zenraren".equals(scheme.toLowerCase())));
    }

    /**
     * 生成加载url时使用的请求头（去掉host）
     *
     * @param url
     * @return
     */
    private Map<String, String> buildHeaders(String url) {
        // ApiClient parses the URL's own parameters into this map, which, minus any "host" entry,
        // is sent as extra request headers with the load.
        Map<String, String> headers = ApiClient.getInstance().parseUrlParams(url);
        if (headers.containsKey("host")) {
            headers.remove("host");
        }
        return headers;
    }

    /**
     * 检查当前域名是否安全
     *
     * @return
     */
    private boolean checkCurrentUrl() {
        // Uses the WebView's current URL, so after redirects or in-page navigation it reflects the
        // page actually shown.
        return checkSafeUrl(webView.getUrl());
    }

    /**
     * 当前域名是否为安全域名
     *
     * @param url
     */
    private boolean checkSafeUrl(String url) {
        // A null or empty URL returns false and leaves safeDomain at its previous value.
        if (!StringUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (AppConfig.safeDomains.contains(uri.getHost())) {
                Loger.e("安全域名请求调用setAppinfo接口，已同意！！！");
                safeDomain = true;
            } else {
                Loger.e("重要＝＝》非法的域名请求调用setAppinfo接口，已拒绝！！！" + uri.getHost());
                safeDomain = false;
            }
            return safeDomain;
        } else
            return false;
    }

    /**
     * beta环境下给url加上env=1参数
     *
     * @param url
     * @return
     */
    private String appendEnvParam(String url) {
        StringBuffer sb = new StringBuffer(url);
        // Applies only in the beta environment and only once, since a URL already containing env=1
        // is left as is. Example: page?a=1 becomes page?a=1&env=1, and page becomes page?env=1.
        if (ScreenHelper.getInstance().getEnv().equals("beta") && !url.contains("env=1")) {
            if (url.contains("?")) {
                sb.append("&env=1");
            } else {
                sb.append("?env=1");
            }
        }
        return sb.toString();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both fields are nulled here; the clients and the download listener check them and do
        // nothing once the view is gone.
        if (horizontalProgressBar != null) {
            horizontalProgressBar.clearAnimation();
            horizontalProgressBar = null;
        }
        if (webView != null) {
            // The bridge is removed and the WebView detached from its parent before destroy()
            // releases its resources.
            webView.removeJavascriptInterface("TaquJSBridge");
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    /**
     * 重新加载
     */
    public void reload() {
        if (webView == null) return;
        // canGoBack is read before clearHistory so it reflects navigation made before the history
        // is cleared. If the user moved on, the current page is reloaded, otherwise the start URL;
        // headers are always built from the start URL.
        boolean navigated = webView.canGoBack();
        webView.clearHistory();
        if (navigated) {
            webView.loadUrl(appendEnvParam(webView.getUrl()), buildHeaders(url));
        } else {
            webView.loadUrl(appendEnvParam(url), buildHeaders(url));
        }
    }

    /**
     * 收到刷新事件时重新加载
     */
    public void onEventMainThread(EventWebRefresh event) {
        // EventBus calls this method by its onEventMainThread name, on the main thread, for each
        // posted EventWebRefresh.
        reload();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case REQCODE:
                // The path is null when the chooser was cancelled or returned no intent. If both
                // callbacks are set, the array-style one is answered first.
                if (fileCallback != null || fileCallbackLollipop != null) {
                    Uri path = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (fileCallbackLollipop != null) {
                        handleFileResult(requestCode, resultCode, intent);
                    } else if (fileCallback != null) {
                        fileCallback.onReceiveValue(path);
                        fileCallback = null;
                    }
                }
                break;
            case 1001:
                // Request 1001 reloads only on RESULT_OK.
                if (resultCode == Activity.RESULT_OK) reload();
                break;
            default:
                break;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != REQCODE || fileCallbackLollipop == null) {
            return;
        }
        // results stays null on cancel or when there is no intent, which tells the page that no
        // file was chosen.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                final String dataString = intent.getDataString();
                final ClipData clipData = intent.getClipData();
                // Multiple selections arrive through ClipData, but a data string, if present,
                // replaces that array. Example: three clip items plus a data URI give a
                // one-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        final ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered and cleared on every path past the guard, so the next
        // onShowFileChooser can store a fresh one.
        fileCallbackLollipop.onReceiveValue(results);
        fileCallbackLollipop = null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click only goes to the analytics agent; there is no other click handling.
        VdsAgent.onClick(this, v);
    }

    private void initClients() {
        webViewClient = new TaquWebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load, with no prompt and no way to proceed.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    if (webView != null) {
                        // Image loading is unblocked once a page has finished.
                        webView.getSettings().setBlockNetworkImage(false);
                        // A title is reported only if it is non-empty, is not contained in the
                        // start URL and has no dot; a title like index.html is skipped.
                        if (!StringUtils.isEmpty(view.getTitle()) && !WebViewFragment.this.url.contains(view.getTitle()) && !view.getTitle().contains(".")) {
                            if (callback != null)
                                callback.onTitleChanged(view.getTitle());
                        }
                        if (callback != null) {
                            callback.onPageLoaded(view);
                        }
                        super.onPageFinished(view, url);
                        // Checks the safe domain again against the page actually loaded, after any
                        // redirects.
                        checkCurrentUrl();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // safeDomain follows each page from the moment it starts loading.
                checkSafeUrl(url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true makes the WebView drop its own load, which is also the answer
                // once the view is destroyed.
                boolean result = true;
                if (webView == null || horizontalProgressBar == null) return result;

                Uri uri = Uri.parse(url);
                if (isAppScheme(uri.getScheme())) {
                    // App-scheme links are routed in-app and are not loaded in the page.
                    ActionRouter.route(uri);
                } else {
                    // A URL with ticket_error=true sets the ProfileRouter flag and then still goes
                    // to the default handling below.
                    if (url.contains("ticket_error=true"))
                        ProfileRouter.setTicketError(true);
                    else if (url.startsWith("weixin://wap/pay?")) {
                        // The weixin wap-pay URL is handed to an external app; if no app handles
                        // it, a toast is shown and the default handling below runs.
                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                            return result;
                        } catch (ActivityNotFoundException e) {
                            ToastUtils.showShort("请安装微信最新版！");
                        }
                    }
                    result = super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }
        };
        downloadListener = new WebDownloadListener();

        chromeClient = new WebChromeClient() {

            /**
             * 确认弹框
             */
            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                // With cancelable(false) the dialog closes only through its two buttons, so the
                // page's confirm() gets confirm or cancel from them; returning true tells the
                // WebView the dialog is handled here.
                new MaterialDialog.Builder(getContext())
                        .content(message)
                        .theme(Theme.LIGHT)
                        .positiveText("确认")
                        .negativeText("取消")
                        .cancelable(false)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                result.confirm();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                result.cancel();
                            }
                        })
                        .show();
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // This is the same title filter as in onPageFinished, so one page may report its
                // title twice.
                if (StringUtils.isNotEmpty(title) && !WebViewFragment.this.url.contains(title) && !title.contains(".")) {
                    if (callback != null)
                        callback.onTitleChanged(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webView == null || horizontalProgressBar == null) return;
                // At 100 the bar hides; any lower value shows it again and sets the progress, so a
                // new navigation brings it back.
                if (newProgress == 100) {
                    horizontalProgressBar.setVisibility(View.GONE);
                } else {
                    if (horizontalProgressBar.getVisibility() == View.GONE)
                        horizontalProgressBar.setVisibility(View.VISIBLE);
                    horizontalProgressBar.setProgress(newProgress);
                }
            }

            // These openFileChooser overloads override no public WebChromeClient method; older
            // WebView versions call them by name, and they fill the single-URI callback.
            public void openFileChooser(ValueCallback valueCallback, String acceptType) {
                if (webView == null || horizontalProgressBar == null) return;
                fileCallback = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                // An empty accept type opens the chooser to every file type.
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQCODE);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (webView == null || horizontalProgressBar == null) return;
                fileCallback = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
                startActivityForResult(Intent.createChooser(i, "File Browser"), REQCODE);
            }

            @Override
            @SuppressLint("NewApi")
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (webView == null || horizontalProgressBar == null) return true;
                fileCallbackLollipop = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Only the first accept type is used, and with none every type is allowed;
                // returning true commits to answering the callback later in handleFileResult.
                if (params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0) {
                    intent.setType(params.getAcceptTypes()[0]);
                } else {
                    intent.setType("*/*");
                }
                startActivityForResult(Intent.createChooser(intent, "File Browser"), REQCODE);
                return true;
            }
        };
    }

    private class WebDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads do not stay in the WebView: the URL is opened with ACTION_VIEW in an
            // external app.
            if (webView == null || horizontalProgressBar == null) return;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Optional host listener; the web and chrome clients call it only while callback is set.
     */
    public interface WebViewCallback {
        void onTitleChanged(String title);

        void onPageLoaded(WebView webView);
    }

    /**
     * Null before initView and after onDestroyView.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * appInfo reaches JsBridge only through setupViews, so it must be set before the view is
     * created.
     */
    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setCallback(WebViewCallback callback) {
        this.callback = callback;
    }

}
