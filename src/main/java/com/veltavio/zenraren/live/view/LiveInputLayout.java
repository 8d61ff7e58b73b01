/*
 * A live-room bottom bar that inflates a shared text-input row, then fills in either a host or a
 * viewer toolbar once setIsHost picks one of two stubs. setIsHost must run before the mode
 * switches, the toolbar setters or triggerGiftClick, because those views stay null until their
 * stub is inflated. applyCompactMode and applyExpandedMode move between a collapsed toolbar and a
 * full-width edit field. Every click goes through onClick, which does any local work and then
 * forwards the view to the external OnInputClickListener. Message-type changes from the switch
 * view set the length limit and hint, and the stored msgType is applied again in expanded mode.
 */
package com.veltavio.zenraren.live.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.helper.LogSwitchHelper;
import com.veltavio.zenraren.common.live4chat.LiveChatCallbacks;
import com.veltavio.zenraren.common.live4chat.view.LiveSectorProgressView;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.activity.BaseLiveActivity;

@Instrumented
public class LiveInputLayout extends LinearLayout implements TextWatcher, View.OnClickListener, LiveSwitchMsgTypeView.MessageTypeListener {

	private Activity activity;
	/**
	 * Set through setLiveActivity and used for the soft-input reset and the message-type toasts;
	 * it must be set before the horn or barrage type is chosen.
	 */
	BaseLiveActivity liveActivity;//直播间

	private ViewStub watchViewStub;
	private ViewStub hostViewStub;

	private View inputLayout;
	private EditText inputEditText;
	private Button sendButton;
	private View dynamicView;
	private ImageView dynamicRedDot;
	private View giftButton;
	private ImageView watchMoreIv;
	/**
	 * Supplies the world-message and barrage prices shown in the hints, so it must be set before
	 * either of those types is chosen.
	 */
	LiveChatCallbacks giftHelper;

	/**
	 * Chooses which stub setIsHost inflates and which branch each mode switch takes.
	 */
	private boolean isHost;
	private LinearLayout hostFunLayout;
	private TextView showInputTv, moreTv;
	private RelativeLayout featuresLayout;
	private ImageView newResourceIv;
	private LiveSectorProgressView downProgressBar;
	private boolean downProgressActive;
	private ImageView redDotIv;
	private TextView tabAllTv, tabChatTv, tabGiftTv;
	private ImageView tabIndicatorIv;
	private FrameLayout tabLayout;
	/**
	 * Id of the highlighted host tab, starting at the all tab; setTab compares against it to skip
	 * animating a tap on the current tab.
	 */
	private int selectedTabId;
	/**
	 * Pixel distance between neighbouring tab positions; the indicator moves to index times this
	 * value.
	 */
	private int tabOffset;
	private ObjectAnimator tabAnimator;
	private LiveSwitchMsgTypeView msgTypeView;

	/**
	 * Last applied message type, defaulting to chat, so a first change to chat returns early.
	 */
	private int msgType = LiveSwitchMsgTypeView.TYPE_CHAT;

	public LiveInputLayout(Context context) {
		this(context, null);
	}

	public LiveInputLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LiveInputLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Attaching to this layout makes the included views its children, so findViewById can
		// locate the two stubs before either is inflated.
		LayoutInflater.from(getContext()).inflate(R.layout.live_input_layout_include, this, true);
		watchViewStub = findViewById(R.id.live_input_watch_viewstub);
		hostViewStub = findViewById(R.id.live_input_host_viewstub);
		initInputViews();
		// activity stays null for any other context, and then afterTextChanged skips the
		// log-command check.
		if (getContext() instanceof Activity) {
			this.activity = (Activity) getContext();
		}
	}

	/**
	 * 初始化输入框控件
	 */
	private void initInputViews() {
		inputLayout = findViewById(R.id.input_layout);
		sendButton = findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		sendButton.getPaint().setFakeBoldText(true);
		inputEditText = findViewById(R.id.et_input);
		inputEditText.addTextChangedListener(this);
		// For the IME send action, only non-blank trimmed text goes down the same path as tapping
		// send; returning false for other actions leaves them to default handling.
		inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = true;
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEND:
					if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(inputEditText).toString().trim())) {
						onClick(sendButton);
					}
					break;
				default:
					result = false;
					break;
				}
				return result;
			}
		});

		msgTypeView = findViewById(R.id.vSwitchMsgType);
		msgTypeView.setMessageTypeChangeListener(this);
	}

	/**
	 * 初始化观众控件
	 */
	private void initWatchViews() {

		//礼物
		giftButton = findViewById(R.id.btn_gift);
		giftButton.setOnClickListener(this);

		//粉拉互动
		dynamicView = findViewById(R.id.fl_dynamic);
		dynamicView.setOnClickListener(this);
		dynamicRedDot = findViewById(R.id.iv_live_dynamic_red);

		//更多功能
		watchMoreIv = findViewById(R.id.live_watch_more_iv);
		watchMoreIv.setOnClickListener(this);

		newResourceIv = findViewById(R.id.imgNewResource);
		downProgressBar = findViewById(R.id.live_input_down_progressbar);
		downProgressBar.setVisibility(View.INVISIBLE);
		downProgressBar.setReverse(true);
	}

	/**
	 * 初始化主播控件
	 */
	private void initHostViews() {

		hostFunLayout = findViewById(R.id.live_input_host_fun_ll);
		showInputTv = findViewById(R.id.tvShowInput);
		showInputTv.setOnClickListener(this);
		moreTv = findViewById(R.id.tvMore);
		moreTv.setOnClickListener(this);
		featuresLayout = findViewById(R.id.rlFeatures);
		featuresLayout.setOnClickListener(this);
		redDotIv = findViewById(R.id.imgRedDot);

		selectedTabId = R.id.live_host_input_tab_all_tv;
		tabAllTv = findViewById(R.id.live_host_input_tab_all_tv);
		tabAllTv.setSelected(true);
		tabAllTv.setOnClickListener(this);
		tabChatTv = findViewById(R.id.live_host_input_tab_chat_tv);
		tabChatTv.setOnClickListener(this);
		tabGiftTv = findViewById(R.id.live_host_input_tab_gift_tv);
		tabGiftTv.setOnClickListener(this);
		tabIndicatorIv = findViewById(R.id.live_host_input_tab_indicator_iv);
		tabLayout = findViewById(R.id.live_host_input_tab_fl);
		// With 58dp per tab, chat (index 1) moves the indicator 58dp and gift (index 2) moves it
		// 116dp, converted to pixels.
		tabOffset = DensityUtils.dp2px(getContext(), 58F);
	}

	/**
	 * 紧凑模式
	 */
	public void applyCompactMode() {
		if(msgTypeView!=null){
			msgTypeView.show();
		}
		if (!isHost) {
			inputLayout.setBackgroundColor(Color.TRANSPARENT);
			LinearLayout.LayoutParams lParamsInput = (LinearLayout.LayoutParams) inputEditText.getLayoutParams();
			// Weight must be 0, or the LinearLayout would still share spare width and override the
			// fixed 150dp.
			lParamsInput.weight = 0;
			lParamsInput.width = DensityUtils.dp2px(getContext(), 150F);
			inputEditText.setLayoutParams(lParamsInput);
			inputEditText.setBackgroundResource(R.drawable.bg_live_input);
			// Clearing focus keeps the shrunken field from holding the keyboard cursor in compact
			// mode.
			inputEditText.clearFocus();
			inputEditText.setHintTextColor(getResources().getColor(R.color.g4));
			inputEditText.setTextColor(getResources().getColor(R.color.g4));

			sendButton.setVisibility(View.GONE);

			watchViewStub.setVisibility(View.VISIBLE);
			giftButton.setVisibility(View.VISIBLE);
			dynamicView.setVisibility(View.VISIBLE);
			watchMoreIv.setVisibility(View.VISIBLE);
		} else {
			hostFunLayout.setVisibility(View.VISIBLE);
			inputLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 展开模式
	 */
	public void applyExpandedMode() {
		if (msgTypeView != null) {
			if (((Object) msgTypeView) instanceof Dialog) {
				VdsAgent.showDialog((Dialog) (Object) msgTypeView);
			} else {
				msgTypeView.hide();
			}
		}
		if (isHost) {
			hostFunLayout.setVisibility(View.GONE);//主播隐藏
			inputLayout.setVisibility(View.VISIBLE);
		} else {
			watchViewStub.setVisibility(View.GONE);//观众隐藏
			giftButton.setVisibility(View.GONE);//观众隐藏
			dynamicView.setVisibility(View.GONE);//观众隐藏粉拉互动
			watchMoreIv.setVisibility(View.GONE);//观众隐藏更多功能
		}
		inputLayout.setBackgroundColor(getResources().getColor(R.color.watch_live_bottom_input_hint_text));
		LinearLayout.LayoutParams lParamsInput = (LinearLayout.LayoutParams) inputEditText.getLayoutParams();
		// Weight 1 with width 0 makes the field take whatever row width the send button leaves
		// free.
		lParamsInput.weight = 1;
		lParamsInput.width = 0;
		inputEditText.setLayoutParams(lParamsInput);
		inputEditText.setBackgroundResource(R.color.white);
		inputEditText.setHintTextColor(getResources().getColor(R.color.g3));
		inputEditText.setTextColor(getResources().getColor(R.color.text_z1));
		// Expanded mode restores the 70-character limit unless a 30-character message
		// type is still selected.
		inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(msgType == LiveSwitchMsgTypeView.TYPE_HORN || msgType == LiveSwitchMsgTypeView.TYPE_DAN ? 30 : 70)});
		sendButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard() {
		KeyboardUtils.showSoftInput(inputEditText);
	}

	/**
	 * 获取输入框Editable
	 *
	 * @return Editable
	 */
	public Editable getText() {
		return VdsAgent.trackEditTextSilent(inputEditText);
	}

	/**
	 * 设置文本
	 *
	 * @param text
	 */
	public void setText(CharSequence text) {
		inputEditText.setText(text);
	}

	/**
	 * 是否是直播间的主播
	 *
	 * @param isHost
	 */
	public void setIsHost(boolean isHost) {
		// Exactly one stub is inflated per call, and a ViewStub can only be inflated once, so this
		// is meant to be called a single time.
		this.isHost = isHost;
		if (this.isHost) {
			hostViewStub.inflate();
			initHostViews();
			inputLayout.setVisibility(View.GONE);
		} else {
			watchViewStub.inflate();
			initWatchViews();
			inputLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setConferenceRedVisibility(int redVisibility) {
		// Host-only: redDotIv exists only after the host stub has been inflated.
		redDotIv.setVisibility(redVisibility);
	}

	public boolean isRedDotVisible() {
		return redDotIv.getVisibility() == VISIBLE ? true : false;
	}


	/**
	 * All three tabs are deselected and the tapped one is selected again even when it is already
	 * current; only the indicator animation depends on a change of tab.
	 */
	private void setTab(View v) {
		tabAllTv.setSelected(false);
		tabChatTv.setSelected(false);
		tabGiftTv.setSelected(false);
		int index = 0;
		int id = v.getId();
		if (id == R.id.live_host_input_tab_all_tv) {
			index = 0;
			tabAllTv.setSelected(true);
		} else if (id == R.id.live_host_input_tab_chat_tv) {
			index = 1;
			tabChatTv.setSelected(true);
		} else if (id == R.id.live_host_input_tab_gift_tv) {
			index = 2;
			tabGiftTv.setSelected(true);
		}
		// A tap on the current tab stops here, after the selection refresh, so the indicator is
		// not animated again.
		if (selectedTabId == id) return;
		// A running slide is cancelled first so two animators never drive the indicator together;
		// the new target is absolute, e.g. index 2 goes to 2 * tabOffset from wherever it stands.
		if (tabAnimator != null && tabAnimator.isStarted()) {
			tabAnimator.cancel();
		}
		tabAnimator = ObjectAnimator.ofFloat(tabIndicatorIv, TRANSLATION_X, index * tabOffset).setDuration(300);
		tabAnimator.start();
		selectedTabId = v.getId();
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Trimming means whitespace-only text leaves send disabled.
		String text = s.toString().trim();
		sendButton.setEnabled(!TextUtils.isEmpty(text));
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The full text is handed to LogSwitchHelper along with a runnable that clears the field
		// and shows a toast; that clearing fires this watcher again with empty text, which also
		// disables send.
		if (activity != null) {
			LogSwitchHelper.checkLogCommand(activity, new Runnable() {

				@Override
				public void run() {
					inputEditText.setText("");
					ToastUtils2.showToast("IM-Loger日志开启！");
				}
			}, s.toString());
		}
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.live_host_input_tab_all_tv || id == R.id.live_host_input_tab_chat_tv
				|| id == R.id.live_host_input_tab_gift_tv) {
			setTab(v);
		} else if (id == R.id.tvShowInput) {
			if (liveActivity != null) {
				liveActivity.resetSoftInputMode();
			}
		} else if (id == R.id.btn_gift) {//礼物
			newResourceIv.setVisibility(GONE);
		}
		// The listener receives every click, tab and gift taps included, after the local handling
		// above.
		if (inputClickListener != null) {
			inputClickListener.onInputClick(v);
		}
	}

	/**
	 * 触发礼物按钮点击
	 */
	public void triggerGiftClick() {
		// Goes through the same path as a real tap, so the new-resource marker is hidden and the
		// listener is told; viewer-only, since giftButton comes from the watch stub.
		onClick(giftButton);
	}

	/**
	 * 粉拉互动
	 *
	 * @param isVisible
	 */
	public void setDynamicRedVisibility(boolean isVisible) {
		// INVISIBLE keeps the dot's space, so hiding it does not shift the layout.
		dynamicRedDot.setVisibility(isVisible ? VISIBLE : INVISIBLE);
	}


	/**
	 * 输入框view上的点击事件
	 */
	public interface OnInputClickListener {
		void onInputClick(View v);
	}

	private OnInputClickListener inputClickListener;

	public void setOnInputClickListener(OnInputClickListener listener) {
		this.inputClickListener = listener;
	}

	public ImageView getImgNewResource() {
		return newResourceIv;
	}

	public void setImgNewResourceVisibility(int visibility) {
		newResourceIv.setVisibility(visibility);
	}

	public void setDownProgressBarVisibility(int visibility) {
		// Only a real change is applied, and any non-visible value clears the download-active
		// flag.
		if (downProgressBar.getVisibility() != visibility) {
			downProgressBar.setVisibility(visibility);
			if (visibility != VISIBLE) {
				downProgressActive = false;
			}
		}
	}

	public void setDownProgress(float progress) {
		// When the bar is hidden it is shown and set to 1f first, then the new value is passed to
		// the animated setter.
		downProgressActive = true;
		if (downProgressBar.getVisibility() != VISIBLE) {
			downProgressBar.setVisibility(VISIBLE);
			downProgressBar.setProgress(1f);
		}
		if (downProgressBar != null) {
			downProgressBar.setProgressByAnimtor(progress);
		}
	}

	public void setLiveActivity(BaseLiveActivity mLiveActivity) {
		this.liveActivity = mLiveActivity;
	}

	public void setLiveGiftHelper(LiveChatCallbacks giftHelper) {
		this.giftHelper = giftHelper;
	}

	@Override
	public void onMessageTypeChanged(int msgType) {
		//没有变化
		if (this.msgType == msgType) {
			// Repeating the current type would rebuild the filter and show the toast again, so it
			// returns early.
			return;
		}

		this.msgType = msgType;
		switch (msgType) {//弹幕或者世界消息
			case LiveSwitchMsgTypeView.TYPE_CHAT:
				inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(70)});
				//设置默认输入框
				inputEditText.setHint("说点什么");
				break;
			case LiveSwitchMsgTypeView.TYPE_HORN://世界消息
				inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
				// A LengthFilter only limits new edits, so text already past 30 characters is cut
				// here; 45 characters become the first 30.
				if (inputEditText.length() > 30) {
					VdsAgent.trackEditTextSilent(inputEditText).replace(30, inputEditText.length(), "");
				}
				inputEditText.setHint("消耗1个大喇叭或" + giftHelper.getWorldMsgPrice() + "趣豆");
				liveActivity.showToast("世界消息:在所有直播间公告", 2000L);
				break;
			case LiveSwitchMsgTypeView.TYPE_DAN://弹幕
				inputEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
				if (inputEditText.length() > 30) {
					VdsAgent.trackEditTextSilent(inputEditText).replace(30, inputEditText.length(), "");
				}
				inputEditText.setHint("消耗1个小喇叭或" + giftHelper.getBarragePrice() + "趣豆");
				liveActivity.showToast("弹幕消息:在当前直播间飘屏", 2000L);
				break;
		}

	}

	@Override
	public boolean hasFocus() {
		return inputEditText.hasFocus();
	}

	public boolean requestInputFocus() {
		return inputEditText.requestFocus();
	}

	public void setMsgType(int msgType) {
		msgTypeView.setType(msgType);
	}

	public LiveSwitchMsgTypeView getMsgTypeView() {
		return msgTypeView;
	}
}
