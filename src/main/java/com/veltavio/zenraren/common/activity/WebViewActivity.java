/*
 * Shows a web page inside a WebViewFragment under a header bar whose back, close and refresh
 * buttons drive the web view. onCreate reads url, hideTitle and title from the intent, styles the
 * header and then adds the fragment. The fragment reports page loads, title changes and header
 * requests back through the WebViewCallback methods. Back handling walks the web history before
 * closing the page, and a button tag set by the page makes that button route through ActionRouter
 * instead.
 */
package com.veltavio.zenraren.common.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import cn.evterix.library.widget.utils.ViewLayoutUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.R;
import com.veltavio.zenraren.common.callback.AppInfo;
import com.veltavio.zenraren.common.fragment.WebViewFragment;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.InputMethodUtils;
import com.veltavio.zenraren.common.widget.AutoResizeTextView;

/**
 * WebView页面
 */
public class WebViewActivity extends BaseActivity implements AppInfo,WebViewFragment.WebViewCallback {

	public String url;
	public boolean hideTitle;
	String title = "详情";//由于有默认标题，是否一定需要为非外部注入

	private WebViewFragment fragment;

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the fields are read below: url feeds initFragment, and hideTitle and
		// title decide the header.
		ARouter.getInstance().inject(this);
		setHeaderLayoutRes(R.layout.layout_web_view_header);
		setContentView(R.layout.common_act_webview);
		showBackButton();
		setTopRightButton("刷新", R.drawable.btn_web_refresh);
		if(hideTitle){
			hideHeader();
		}
		AutoResizeTextView titleView = (AutoResizeTextView)getTitleView();
		titleView.setMinTextSize(getResources().getDimensionPixelSize(R.dimen.t6));
		titleView.setTextSize(getResources().getDimensionPixelSize(R.dimen.t5));
		setTitleText(title);
		initFragment();
	}

	/**
	 * The back key first steps back in web history and reveals the secondary "关闭" button so the
	 * page can be closed in one tap; only with no history left does it fall through to the default
	 * handling.
	 */
	@Override public boolean onKeyDown(int keyCode, KeyEvent event){
		if(keyCode == KeyEvent.KEYCODE_BACK && fragment.getWebView().canGoBack()){
			fragment.getWebView().goBack();
			setTopLeftSecText("关闭");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A tag placed by onLeftTextAndTag turns the button into a route; otherwise it acts like the
	 * back key but finishes the activity itself when history is empty.
	 */
	@Override protected void onTopLeftClick(View v){
		String tag = (String)v.getTag();
		if(!StringUtils.isEmpty(tag)){
			ActionRouter.route(tag);
		}else{
			if(fragment.getWebView().canGoBack()){
				fragment.getWebView().goBack();
				setTopLeftSecText("关闭");
			}else{
				finish();
			}
		}
	}

	@Override protected void onTopLeftSecClick(View v){
		finish();
	}

	/**
	 * Same tag rule as the left button; without a tag it reloads the page, matching the "刷新"
	 * button set in onCreate.
	 */
	@Override protected void onTopRightClick(View v){
		String tag = (String)v.getTag();
		if(!StringUtils.isEmpty(tag)){
			ActionRouter.route(tag);
		}else{
			fragment.reload();
		}
	}

	@Override protected void onOtherClick(View v){

	}

	private void initFragment(){
		fragment = WebViewFragment.newInstance(url);
		fragment.setAppInfo(this);
		fragment.setCallback(this);
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.framWebviewFragment, fragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Sets the title at once, then after layout decides whether to ellipsize: 180dp is reserved
	 * out of the title view's width, and ellipsizing is on when the text is at least as wide as
	 * what remains. For example, a 600px view where 180dp is 540px leaves 60px, so a title
	 * measuring 200px is ellipsized.
	 */
	private void setTitleText(final String text){
		final AutoResizeTextView titleView = (AutoResizeTextView)getTitleView();
		setTitle(text);

		ViewLayoutUtils.runAfterLayout(titleView, new Runnable() {
			@Override public void run(){
				int titleWidth = titleView.getWidth();
				int titleViewMinWidth = DensityUtils.dip2px(titleView.getContext(), 180.0F);
				double desiredTitleWidth = titleWidth - titleViewMinWidth; //剩余宽度，判断需要居左还是居中
				Paint p = titleView.getPaint();
				double titleTxtWidth = p.measureText(titleView.getText().toString());
				InputMethodUtils.setEllipsize(titleView, titleTxtWidth >= (desiredTitleWidth));
				// Set again so the text is laid out with the ellipsize setting just chosen.
				setTitle(text);
			}
		});
	}

	///////////////////////////WEBVIEW回调接口////////////////////////////////////////////////
	@Override public void onPageLoaded(WebView webView){
		if(webView.canGoBack()){
			setTopLeftSecText("关闭");
		}
	}

	@Override public void onTitleChanged(String title){
		setTitleText(title);
	}

	/**
	 * The callbacks from here on post their work to the UI thread, so the fragment may call them
	 * from another thread; onTitleChanged and onPageLoaded run on the caller's thread.
	 */
	@Override public void onTitleUpdated(final String title){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				setTitle(title);
			}
		});
	}

	@Override public void hideTitleBar(){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				hideHeader();
			}
		});
	}

	@Override public void showTitleBar(){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				showHeader();
			}
		});
	}

	@Override public void onCloseRequested(){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				finish();
			}
		});
	}

	@Override public void showMessage(final String message){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				showMessageDialog(message, false);
			}
		});
	}

	@Override public void showLoadingView(){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				showLoading();
			}
		});
	}

	@Override public void hideLoadingView(){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				hideLoading();
			}
		});
	}

	/**
	 * An empty tag leaves any earlier tag on the button, so a route stays in force until a new tag
	 * replaces it.
	 */
	@Override public void onLeftTextAndTag(final String text, final String tag){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				setTopLeftText(text);
				if(!cn.evterix.lib.okhttp.utils.StringUtils.isEmpty(tag)){
					getTopLeftButton().setTag(tag);
				}
			}
		});
	}

	@Override public void onRightTextAndTag(final String text, final String tag){
		runOnUiThread(new Runnable() {
			@Override public void run(){
				setTopRightText(text);
				if(!cn.evterix.lib.okhttp.utils.StringUtils.isEmpty(tag)){
					getTopRightButton().setTag(tag);
				}
			}
		});
	}
}
