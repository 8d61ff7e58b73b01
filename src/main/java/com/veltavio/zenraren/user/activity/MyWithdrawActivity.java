/*
 * Screen where the user claims a reward of the type passed to start. onCreate reads the type
 * (default 1), resets the account and remaining amount, wires the amount field, and then asks the
 * shared MineGainModel for the payout account, the remaining amount and the remarks. These fill
 * the account label, the field hint and the notice. Each edit of the amount resizes the text and
 * enables the claim button only for a non-empty whole number. A click submits the text; on success
 * the field is cleared, EventRefreshGain is posted and the account data is reloaded.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MineGainModel;
import com.veltavio.zenraren.user.event.EventRefreshGain;

import org.json.JSONObject;

/**
 * 我的领取界面
 */
@Instrumented
public class MyWithdrawActivity extends BaseActivity implements TextWatcher {

	/**
	 * The type travels as the "intent_reward_type" extra, and onCreate reads it back with 1 as the
	 * default when the extra is absent.
	 */
	public static void start(Context context, int rewardType) {
		Intent intent = new Intent(context, MyWithdrawActivity.class);
		intent.putExtra("intent_reward_type", rewardType);
		context.startActivity(intent);
	}

	private MineGainModel gainModel;
	private EditText moneyEdit;
	private TextView alipayAccountView, attentionView, hintView;
	private TextView withdrawButton;

	/**
	 * rewardAccount and leftAmount start as "" and "0" in initData. A later account reply with no
	 * data object leaves whatever values they held before.
	 */
	private String rewardAccount, remarks, leftAmount; //支付帐号, leftAmount 剩余可领取
	private int rewardType; //领取类型

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_with_draw);
		setHeaderTitle("领取奖励");
		showBackButton();
		// rewardType must be set before bindViews, because bindViews picks the hint text and the
		// field icon from it.
		rewardType = getIntent().getIntExtra("intent_reward_type", 1);
		initData();
		bindViews();
		loadData();
	}

	private void initData() {
		rewardAccount = "";
		leftAmount = "0";
		gainModel = MineGainModel.getInstance();
	}

	private void bindViews() {
		moneyEdit = (EditText) findViewById(R.id.edMoney);
		moneyEdit.setKeyListener(new DigitsKeyListener(false, true));
		moneyEdit.addTextChangedListener(this);
		// This replaces the listener set two lines above, so the field ends up accepting digits
		// only, with no sign and no decimal point.
		moneyEdit.setKeyListener(new DigitsKeyListener(false, false));
		withdrawButton = (TextView) findViewById(R.id.tvWithdraw);
		withdrawButton.setOnClickListener(this);
		alipayAccountView = (TextView) findViewById(R.id.tvAlipayAccount);
		attentionView = (TextView) findViewById(R.id.tvAttention);
		hintView = (TextView) findViewById(R.id.tvHint);
		// Type 1 gets the money hint and dollar icon; every other type gets the bean hint and bean
		// icon.
		if(rewardType == 1) {
			hintView.setText(getString(R.string.minewithdraw_hint_money));
			moneyEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_dollar, 0, 0, 0);
		} else {
			hintView.setText(getString(R.string.minewithdraw_hint_bean));
			moneyEdit.setCompoundDrawablesWithIntrinsicBounds(R.drawable.common_ic_tq_bean_24, 0, 0, 0);
		}
	}

	private void loadData() {
		loadRewardAccount();
	}

	@Override
	protected void onOtherClick(View v) {
		if (v.getId() == R.id.tvWithdraw) {
			applyReward();
		}
	}

	public void loadRewardAccount() {
		// The values stored in parseResponse are the ones onSuccess then puts on screen.
		gainModel.getMyRewardAccount(rewardType).execute(new SimpleCallback() {
			@Override
			public Object parseResponse(boolean isFromNetword, IResponseInfo responseInfo) throws Exception {
				JSONObject dataObj = responseInfo.getDataObject();
				if (dataObj != null) {
					rewardAccount = dataObj.optString("reward_account");
					leftAmount = dataObj.optString("left_amount");
					remarks = dataObj.optString("remarks");
				}
				return super.parseResponse(isFromNetword, responseInfo);
			}

			@Override
			public void onSuccess(boolean isFromCache, Object data, IResponseInfo responseInfo) {
				alipayAccountView.setText(rewardAccount);
				// Types 2 and 3 get a bean wording and all others a money wording; for type 2 with
				// left_amount "30" the hint reads 剩余可领取整数30趣豆.
				if(rewardType == 2 || rewardType == 3){
					moneyEdit.setHint("剩余可领取整数"+leftAmount+"趣豆");
				}else {
					moneyEdit.setHint("剩余可领取整数金额"+leftAmount+"元");
				}

				attentionView.setText(remarks);
			}
		});
	}

	public void applyReward() {
		// The raw field text is sent; the button that triggers this is only enabled while
		// refreshSubmitState accepts that text.
		gainModel.rewardApply(moneyEdit.getText().toString(), rewardType).execute(new SimpleCallback() {
			@Override
			public void onSuccess(boolean isFromCache, Object data, IResponseInfo responseInfo) {
				hideLoading();
				DialogUtils.showMessage(MyWithdrawActivity.this, "领取成功", true);
				EventBusUtils.post(new EventRefreshGain());
				// Clearing the field fires onTextChanged, which shrinks the text back to 17sp and
				// disables the button until a new amount is typed.
				moneyEdit.setText("");
				// Reloading refreshes the remaining amount shown in the hint after the claim.
				loadRewardAccount();
			}

			@Override
			public void onFailure(boolean isFromCache, IResponseInfo responseInfo) {
				hideLoading();
				// A cached failure only toasts the server message; any other failure casts the
				// response to ApiErrorInfo to show the network error view.
				if(isFromCache) {
					ToastUtils.showShort(responseInfo.getResponseMsg());
					return;
				}
				showNetError(((ApiErrorInfo)responseInfo).getNetErrorInfo());
			}

			@Override
			public void onStart(boolean isFromCache) {
				showLoading();
			}
		});
	}

	@Override
	protected void onRetryClick(View v) {
		super.onRetryClick(v);
		// Retry only reloads the account data; the typed amount is kept.
		loadData();
	}

	/** 根据金额是否为空以及是否为整数判断领取按钮是否可用 */
	public void refreshSubmitState() {
		String moneyStr = moneyEdit.getText().toString();
		// For example, "" disables the button, "50" enables it, and "5.5" or "-3" disables it.
		if (StringUtils.isNotEmpty(moneyEdit.getText().toString())
				&& !moneyStr.contains("-") && !moneyStr.contains(".")) {
			withdrawButton.setEnabled(true);
		} else {
			withdrawButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typed text is shown at 40sp bold, while the empty field falls back to 17sp for the hint;
		// the button state is then recomputed on each change.
		if (StringUtils.isNotEmpty(moneyEdit.getText().toString())) {
			moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40f);
			moneyEdit.getPaint().setFakeBoldText(true);
		} else {
			moneyEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
			moneyEdit.getPaint().setFakeBoldText(false);
		}
		refreshSubmitState();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
