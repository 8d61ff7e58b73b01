/*
 * Displays one host agreement in a WebView and, when the user has not yet agreed, offers an agree
 * button that records consent on the server. start launches the screen for a result with request
 * code 1. onCreate reads the url, title, agreement id and agreed flag from the extras, then
 * configures and loads the page. A successful agree request sets RESULT_OK and closes the screen,
 * which is how the caller learns that consent was recorded. The WebView follows the activity's
 * pause and resume and is torn down in onDestroy.
 */
package com.veltavio.zenraren.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;

@Instrumented
public class LiveHostAgreementActivity extends BaseActivity {

    WebView webView;

    private String title;
    private String url;
    private String agreementId;
    private boolean agreed;

    /**
     * This takes an Activity because the outcome is delivered to that activity's onActivityResult
     * under request code 1.
     */
    public static void start(Activity context, String url,String title,String agreementId, boolean agreed) {
        Intent intent = new Intent(context, LiveHostAgreementActivity.class);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_AGREEMENT_ID", agreementId);
        intent.putExtra("EXTRA_ISAGREE", agreed);
        context.startActivityForResult(intent,1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_agreement_host);
        Intent intent = getIntent();
        // Without an intent the fields keep their defaults: null strings and agreed false.
        if (intent != null) {
            this.title = intent.getStringExtra("EXTRA_TITLE");
            this.url = intent.getStringExtra("EXTRA_URL");
            agreementId = intent.getStringExtra("EXTRA_AGREEMENT_ID");
            agreed = intent.getBooleanExtra("EXTRA_ISAGREE", false);
        }

        setTitle(title);
        showBackButton();
        // Only the not-yet-agreed case gets a click listener, so a hidden button never triggers
        // requestAgree.
        if(!agreed){
            findViewById(R.id.tv_live_agreement_agree).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_live_agreement_agree).setOnClickListener(this);
        }else{
            findViewById(R.id.tv_live_agreement_agree).setVisibility(View.GONE);
        }

        webView = (WebView) findViewById(R.id.webview_live_agreement);

        WebViewClient webviewClient = new WebViewClient() {
            // Every link is loaded in this same WebView through VdsAgent.loadUrl. Returning true
            // tells the WebView that the navigation has been handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                VdsAgent.loadUrl(webView, url);
                return true;
            }
        };
        webView.setWebViewClient(webviewClient);

        WebSettings settings = webView.getSettings();
        // A wide viewport plus overview mode fits pages laid out wider than the screen. The
        // encoding applies when a page declares none.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("utf-8");

        VdsAgent.loadUrl(webView, url);
    }

    @Override
    public void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The view is detached from its parent before it is destroyed. The page is blanked and
        // stopped, and both clients are dropped so no callbacks reach this activity. The field is
        // then set to null.
        if (webView != null) {
            webView.clearHistory();

            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            VdsAgent.loadUrl(webView, "about:blank");
            webView.stopLoading();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View view) {
        if (view.getId() == R.id.tv_live_agreement_agree) {
            requestAgree();
        }
    }

    private void requestAgree(){
        // The agreement id comes from the extras, and module is sent as a fixed string.
        OkHttpUtils.get(ApiUrls4.AGREE_AGREEMENT_URL)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("agreement_id", agreementId)
                .params("module", "9")
                .execute(new SimpleCallback() {
                    @Override
                    public void onSuccess(boolean cacheMode, Object result, IResponseInfo info) {
                        // RESULT_OK carries no data; the caller only learns that the agreement was
                        // accepted.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(boolean cacheMode, IResponseInfo info) {
                        // On failure the screen stays open and shows the server's message.
                        ToastUtils2.show(info.getResponseMsg());
                    }

                });
    }
}
