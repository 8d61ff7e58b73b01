/*
 * Base screen that builds every activity from one shell layout with a header bar, a content stub,
 * a loading layout and a background view. The subclass layout goes into the stub through the
 * overridden setContentView. Header buttons are looked up lazily and all share this activity as
 * click listener; the final onClick sends each click to an overridable hook by view id. The class
 * also shows tip and network-error overlays through a shared viewHelper field, a single reusable
 * progress dialog, and message dialogs. It registers with the event bus for its lifetime so that
 * HTTP error events can pop up dialogs.
 */
package com.veltavio.zenraren.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.Loger;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.R;
import com.veltavio.base.http.EventHttpErrorDialog;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;
import com.veltavio.zenraren.common.interfaces.ReloadListener;
import com.veltavio.zenraren.common.helper.CommonViewHelper;
import com.veltavio.zenraren.common.helper.NetErrorBuilder;
import com.veltavio.zenraren.common.helper.TipBuilder;
import com.veltavio.zenraren.common.http.NetErrorInfo;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.HttpErrorDialogUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

/**
 * Subclasses must implement onOtherClick, which receives clicks on any view that is not a header
 * button, the retry button or the background view.
 */
@Instrumented
public abstract class BaseActivity extends SwipeBackActivity implements View.OnClickListener {

	protected CommonViewHelper viewHelper;
	private String tag;
	private TextView titleView;
	private RelativeLayout baseLayout;
	private FrameLayout headerLayout;
	/**
	 * Inflated into the header frame inside setContentView, so setHeaderLayoutRes must be called
	 * before setContentView to have any effect.
	 */
	private int headerLayoutRes = R.layout.layout_header_base;
	private Button topLeftButton;
	private Button topLeftSecButton;
	private Button topRightButton;
	private Button topRightSecButton;
	private MaterialDialog progressDialog;
	private LoadingLayout loadingLayout;
	private ViewStub baseViewStub;
	private View backgroundView;
	private ReloadListener retryListener;

	public BaseActivity() {
		// Uses the runtime subclass name, so each screen logs under its own tag.
		tag = "ActivityLife--" + getClass().getSimpleName();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Loger.i(tag, "onCreate");
		// The shell layout is set before initViews, so a subclass that calls setContentView inside
		// initViews finds the stub and header frame ready.
		initBaseViews();
		initViews();
		EventBusUtils.register(this);
	}

	protected void initBaseViews(){
		// Calls super directly, because the overridden setContentView below expects this shell to
		// be in place already.
		super.setContentView(R.layout.activity_base);
		baseLayout = (RelativeLayout) findViewById(R.id.relLayoutBase);
		baseViewStub = (ViewStub) findViewById(R.id.act_base_vs);
		headerLayout = (FrameLayout) findViewById(R.id.fraLayoutHeadView);
	}

	/**
	 * 初始化view，用户需要重载
	 */
	protected void initViews() {
	}

	@Override
	public void setContentView(int layoutResID) {
		// The subclass layout replaces the stub. A ViewStub can be inflated only once, so
		// setContentView is meant to be called a single time per activity.
		baseViewStub.setLayoutResource(layoutResID);
		baseViewStub.inflate();
		LayoutInflater.from(this).inflate(headerLayoutRes,headerLayout,true);
		// The loading layout and background view are looked up after both inflations, so they can
		// be found in either layout.
		initLoadingAndBackground();
	}

	private void initLoadingAndBackground(){
		loadingLayout = (LoadingLayout) findViewById(R.id.load_bar_layout);
		backgroundView = findViewById(R.id.backgroud_view);
		backgroundView.setOnClickListener(this);
	}

	protected void setHeaderLayoutRes(int resId){
		headerLayoutRes = resId;
	}

	public void hideHeader(){
		headerLayout.setVisibility(View.GONE);
	}
	public void showHeader(){
		headerLayout.setVisibility(View.VISIBLE);
	}

	public LoadingLayout getLoadingLayout(){
		if(loadingLayout == null){
			loadingLayout = (LoadingLayout) findViewById(R.id.load_bar_layout);
		}
		return loadingLayout;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected abstract void onOtherClick(View v);
	public void showLoading() {
		showLoading(false);
	}

	public void showLoading(boolean transparent) {
		if (loadingLayout == null) {
			loadingLayout = (LoadingLayout) findViewById(R.id.load_bar_layout);
		}
		// A transparent background lets the content show through; otherwise the main background
		// colour hides it.
		loadingLayout.setBackgroundColor(transparent ? Color.TRANSPARENT : getResources().getColor(R.color.main_bg));
		// When the object is a Dialog it is shown through VdsAgent.showDialog; otherwise its own
		// show() is used.
		if (!((Object) loadingLayout instanceof Dialog)) {
			loadingLayout.show();
		} else {
			VdsAgent.showDialog((Dialog) (Object) loadingLayout);
		}
	}

	public void hideLoading() {
		// Expects loadingLayout to have been found already, by setContentView, showLoading or
		// getLoadingLayout.
		loadingLayout.hide();
	}

	public void showTip(int resId, String tip){
		showTipView(resId,tip,"","",null);
	}

	public void showTipView(int resId, String tip, String btnTxt, String desc, View.OnClickListener listener){
		// Replaces viewHelper each time, so only the latest tip or error view can later be removed
		// through it.
		viewHelper = TipBuilder.with(this).setImageRes(resId)
				.setTip(tip)
				.setButtonText(btnTxt)
				.setDesc(desc)
				.setOnClickListener(listener)
				.build();
		// With no visible header there is nothing to leave room for, so the padding is cleared and
		// the tip starts at the top.
		if (headerLayout == null || headerLayout.getVisibility() != View.VISIBLE)
		{
			viewHelper.setPadding(0, 0, 0, 0);
		}
		viewHelper.apply();
	}

	/**
	 * 显示网络错误提示
	 */
	public void showNetError(NetErrorInfo info) {
		showNetError(info, true);
	}

	/**
	 * 显示网络错误提示（内嵌布局）
	 * @param isInline 是否布局，是：布局在标题栏的下方 ，否：会移到标题栏的上方（布局overly）
	 */
	public void showNetError(NetErrorInfo info, boolean isInline) {
		if (info != null) {
			// A retry click first runs onRetryClick and then removes this error view.
			viewHelper = NetErrorBuilder.with(this).setErrorInfo(info).setErrorViewListener(new ErrorViewListener() {
				@Override
				public void onClick(View v) {
					onRetryClick(v);
					viewHelper.remove();
				}

				@Override
				public void onClick(View v, NetErrorInfo info) {

				}
			}).build();
			// An inline error keeps the builder's padding even when the header is hidden. Padding
			// is cleared only for a non-inline error with no visible header.
			if (!isInline && (headerLayout == null || headerLayout.getVisibility() != View.VISIBLE)) {
				viewHelper.setPadding(0, 0, 0, 0);
			}
			viewHelper.apply();
		}
	}

	public void onReload(){

	}

	public TextView getTitleView(){
		if(titleView == null){
			titleView = (TextView) findViewById(R.id.module_title_text_view);
		}
		return titleView;
	}

	protected void setTitleRes(int resId) {
		// Unlike setTitle, this does not make the title visible.
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.module_title_text_view);
		}
		if (titleView != null) {
			titleView.setText(resId);
		}
	}


	public void setTitle(String title) {
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.module_title_text_view);
		}
		if (titleView != null) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(title);
		}
	}

	public void setHeaderTitle(String title) {
		setTitle(title);
	}

	/** The header with its back button. */
	protected void initHeader() {
		showHeader();
		showBackButton();
	}

	public void setHeaderVisible(boolean visible) {
		if (visible) showHeader(); else hideHeader();
	}

	/** Shows or hides the title's words only; the header and its back button stay. */
	public void setTitleVisible(boolean visible) {
		getTitleView().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setBackIconVisible(boolean visible) {
		if (visible) showBackButton(); else getTopLeftButton().setVisibility(View.GONE);
	}

	protected void setLeftText(String text, int leftIconRes) {
		setTopLeftButton(text, leftIconRes);
	}

	public void showLoadingDialog(boolean show) {
		if (show) showProgressDialog(); else dismissProgressDialog();
	}

	protected void showBackButton(){
		// Clicks on this button go to onTopLeftClick, which finishes the activity unless a
		// subclass overrides it.
		setTopLeftButton(getString(R.string.main_back), R.drawable.common_ic_back);
	}

	public void setTopLeftText(String text){
		setTopLeftButton(text,0);
	}

	protected void setTopLeftButton(String text, int leftIconRes) {
		// The first call finds the button and registers this activity as its listener. Later calls
		// reuse it.
		if (topLeftButton == null) {
			topLeftButton = (Button) findViewById(R.id.top_left_button);
			topLeftButton.setOnClickListener(this);
		}

		if (topLeftButton != null) {
			topLeftButton.setVisibility(View.VISIBLE);
			// A null or empty text is shown as an empty label.
			topLeftButton.setText(StringUtils.isEmpty(text) ? "" : text);
			// The icon goes on the left side; 0 means no icon.
			topLeftButton.setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, 0, 0);
		}
	}

	public void setTopLeftSecText(String text) {
		setTopLeftSecButton(text,0);
	}

	protected void setTopLeftSecButton(String text, int leftIconRes) {
		if (topLeftSecButton == null) {
			topLeftSecButton = (Button) findViewById(R.id.top_left_button_sec);
			topLeftSecButton.setOnClickListener(this);
		}

		if (topLeftSecButton != null) {
			topLeftSecButton.setVisibility(View.VISIBLE);
			topLeftSecButton.setText(StringUtils.isEmpty(text) ? "" : text);
			topLeftSecButton.setCompoundDrawablesWithIntrinsicBounds(leftIconRes, 0, 0, 0);
		}
	}

	protected RelativeLayout getBaseLayout(){
		return baseLayout;
	}

	protected View getHeaderView() {
		return headerLayout;
	}

	public Button getTopLeftButton(){
		if(topLeftButton == null){
			topLeftButton = (Button) findViewById(R.id.top_left_button);
			if (topLeftButton != null) topLeftButton.setOnClickListener(this);
		}
		return topLeftButton;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		try {
			super.onRestoreInstanceState(savedInstanceState);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setTopRightText(String text) {
		setTopRightButton(text, 0);
	}

	/**
	 * Turns the right button into a filled pill. Its layout params are replaced with wrap width
	 * and full height, aligned to the parent's right, with 8 dp top and bottom margins and a 10 dp
	 * right margin. It also gets a background drawable and white text with zero padding.
	 */
	public void setTopRightStyledText(String text) {
		initTopRightButton();

		if (topRightButton != null) {
			topRightButton.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.setMargins(0, ConvertUtils.dp2px(8), ConvertUtils.dp2px(10), ConvertUtils.dp2px(8));

			topRightButton.setBackgroundResource(R.drawable.btn1_drawable);

			topRightButton.setTextColor(getResources().getColor(R.color.white));
			topRightButton.setCompoundDrawablePadding(0);
			topRightButton.setPadding(0, 0, 0, 0);

			topRightButton.setLayoutParams(layoutParams);
			topRightButton.setText(StringUtils.isEmpty(text) ? "" : text);
		}
	}

	protected void setTopRightIcon(int iconRes) {
		setTopRightButton("", iconRes);
	}

	public Button getTopRightButton(){
		initTopRightButton();
		return topRightButton;
	}

	private void initTopRightButton() {
		if (topRightButton == null) {
			topRightButton = (Button) findViewById(R.id.top_right_button);
			topRightButton.setOnClickListener(this);
		}
	}

	protected void setTopRightButton(String text, int rightIconRes) {
		initTopRightButton();

		if (topRightButton != null) {
			topRightButton.setVisibility(View.VISIBLE);
			// The icon is placed on the right of the text, unlike the left buttons.
			topRightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIconRes, 0);
			topRightButton.setText(StringUtils.isEmpty(text) ? "" : text);

			// Text only gets 16 dp right padding; with an icon, both sides get 10 dp.
			if(rightIconRes == 0){
				topRightButton.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(16), 0);
			}
			else{
				topRightButton.setPadding(ConvertUtils.dp2px(10), 0, ConvertUtils.dp2px(10), 0);
			}
		}
	}

	protected void setTopRightSecText(String text) {
		setTopRightSecButton(text,0);
	}

	protected void setTopRightSecButton(String text, int rightIconRes) {
		if (topRightSecButton == null) {
			topRightSecButton = (Button) findViewById(R.id.top_right_button_sec);
			topRightSecButton.setOnClickListener(this);
		}

		if (topRightSecButton != null) {
			topRightSecButton.setVisibility(View.VISIBLE);
			// The secondary right button puts its icon on the left of the text, unlike the primary
			// right button.
			topRightSecButton.setCompoundDrawablesWithIntrinsicBounds(rightIconRes, 0, 0, 0);
			topRightSecButton.setText(StringUtils.isEmpty(text) ? "" : text);
		}
	}

	protected Button getTopRightSecButton() {
		if (topRightSecButton == null) {
			topRightSecButton = (Button) findViewById(R.id.top_right_button_sec);
			topRightSecButton.setOnClickListener(this);
		}
		return topRightSecButton;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialog is dismissed here so it does not stay shown after the activity is destroyed.
		EventBusUtils.unregister(this);
		dismissProgressDialog();
		checkContentView(this);
	}

	protected void checkContentView(Activity act) {
		try {
			ViewGroup top = (ViewGroup) act.findViewById(android.R.id.content);
			View v = top.getChildAt(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示进度框
	 */
	public void showProgressDialog() {
		// Does nothing while the activity is finishing.
		if (isFinishing()) {
			return;
		}
		if (progressDialog == null) {
			progressDialog = DialogUtils.createProgressDialog(this, "");
		}
		// The single dialog instance is created once and reused. Dismissing first means a call
		// while it is already showing re-shows it rather than stacking it.
		dismissProgressDialog();
		if (!(progressDialog instanceof Dialog)) {
			progressDialog.show();
		} else {
			VdsAgent.showDialog((Dialog) progressDialog);
		}
	}

	/**
	 * 取消进度框
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	public View getBackgroundView() {
		return backgroundView;
	}

	@Instrumented
	@Override
	public final void onClick(View v) {
		// Reported to VdsAgent before the click is dispatched.
		VdsAgent.onClick(this, v);
		try {
			int id = v.getId();
			if (id == R.id.top_left_button) {
				onTopLeftClick(v);
			} else if (id == R.id.top_left_button_sec) {
				onTopLeftSecClick(v);
			} else if (id == R.id.top_right_button) {
				onTopRightClick(v);
			} else if (id == R.id.top_right_button_sec) {
				onTopRightSecClick(v);
			} else if (id == R.id.reset_button) {
				onRetryClick(v);
			} else if (id == R.id.backgroud_view) {
				onBackgroundClick(v);
			} else if (id == R.id.btnFeedback) {
				NetErrorInfo info = (NetErrorInfo) v.getTag();
			} else {
				onOtherClick(v);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void onTopLeftClick(View v) {
		finish();
	}

	protected void onTopLeftSecClick(View v) {

	}

	protected void onTopRightClick(View v) {

	}

	protected void onTopRightSecClick(View v) {

	}

	/**
	 * Does nothing while no reload listener is set.
	 */
	protected void onRetryClick(View v) {
		if(retryListener != null){
			retryListener.onReload();
		}
	}

	protected void onBackgroundClick(View v) {

	}


	/**
	 * Event bus callback for HTTP error events. The dialog is shown only while isDisplayed() is
	 * true, so hidden activities ignore the event.
	 */
	public void onEventMainThread(EventHttpErrorDialog event) {
		if(isDisplayed()){
			HttpErrorDialogUtils.showDialog(this, event);
		}
	}

	public void showDialog(String message, String positive, MaterialDialog.SingleButtonCallback positiveCallback, String negative, MaterialDialog.SingleButtonCallback negativeCallback){
		// Shown without a title.
		showCustomDialog(null,message,positive,positiveCallback,negative,negativeCallback);
	}

	public void showMessageDialog(String message, final boolean finish){
		// Uses the default positive label and has no negative button. The positive callback
		// dismisses the dialog and finishes the activity when finish is true.
		showMessageDialog(message,R.string.dlg_positive_info,finish);
	}

	public void showMessageDialog(String message, int stringId, final boolean finish){
		showCustomDialog(null,message,getString(stringId),new MaterialDialog.SingleButtonCallback() {
			@Override
			public void onClick(MaterialDialog dialog, DialogAction which) {
				dialog.dismiss();
				if(finish){
					finish();
				}
			}
		}, null,null);
	}

	protected void showCustomDialog(String title,String message, String positive, MaterialDialog.SingleButtonCallback positiveCallback, String negative, MaterialDialog.SingleButtonCallback negativeCallback){
		DialogUtils.showDialog(this,title,message,positive,positiveCallback,negative,negativeCallback);
	}
}
