/*
 * Recharge screen. It is started either with a package item or with a money string and title, and
 * initData turns either of these into display texts and tqbeanAmount. Payment types come from
 * PAY_TYPE_LIST_URL and are shown in a two-column grid; isNowPay and isWxPay entries are removed
 * when isWXAppInstalled reports false. Pressing the recharge button, which is enabled only while
 * the agreement box is checked, posts the ticket, amount and payment_id to RECHARGE_URL. The
 * returned submit_data is passed to the matching LiveTqBeanCache pay method. isAliPay and isNowPay
 * results come back through PaymentCallback, and isWxPay results come back as an EventTradePay on
 * the event bus. Success posts EventTradeSuccess and closes the screen after 1.5 seconds.
 * selectedPayType, paid and awaitingWxResult tie the request, its callbacks and onResume together.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.PostRequest;
import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.live.EventTradeSuccess;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.ActionRouter;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.adapter.LiveTqBeanPayTypeListAdapter;
import com.veltavio.zenraren.live.common.ItemClickListener;
import com.veltavio.zenraren.live.model.EventTradePay;
import com.veltavio.zenraren.live.model.LivePackageItemInfo;
import com.veltavio.zenraren.live.model.LiveTqBeanPayTypeItemBean;
import com.veltavio.zenraren.live.model.LiveTqBeanPayTypeListInfo;
import com.veltavio.zenraren.live.model.WXSubmitDataInfo;
import com.veltavio.zenraren.live.utils.LiveTqBeanCache;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class LiveTqBeanPayActivity extends BaseActivity implements ItemClickListener {
	
	private RecyclerView payTypeRecycler;
	private LiveTqBeanPayTypeListAdapter payTypeAdapter;
	/**
	 * Captured when recharge is pressed. The later parseData and handlePayResult both read it to
	 * decide how to parse the response and which pay method to call.
	 */
	private LiveTqBeanPayTypeItemBean selectedPayType;
	private List<LiveTqBeanPayTypeItemBean> payTypes;
	
	private TextView descText;
	private TextView moneyText;
	private TextView payAmountText;
	private TextView tqbeanCountText;
	
	private String moneyInput;
	private String title;
	private Handler handler;//转换处理
	private LiveTqBeanCache paymentHelper;
	/**
	 * Sent as "amount". It comes from the package's amount or from the money input times 100, and
	 * stays 0 when neither extra is present.
	 */
	private long tqbeanAmount;
	private Button rechargeButton;
	private LivePackageItemInfo packageItem;
	private String payInfo; //订单信息
	/**
	 * Set true only by a success result; onResume reads it to decide whether a pending isWxPay
	 * wait should be dropped.
	 */
	private boolean paid; //是否支付完成
	
	private CheckBox agreementCheckBox;
	private LiveTqBeanPayTypeListInfo payTypeListInfo;
	private TextView descriptionText;
	private DecimalFormat moneyFormat = new DecimalFormat("0.00元");
	
	/**
	 * 按套餐充值
	 */
	public static void startWithPackage(Context context,LivePackageItemInfo packageItemInfo){
		Intent intent = new Intent(context,LiveTqBeanPayActivity.class);
		// Read back in initData, where a package takes precedence over EXTRA_MONEY.
		intent.putExtra("EXTRA_INFO", packageItemInfo);
		context.startActivity(intent);
	}
	
	/**
	 * 按直播间金额充值
	 */
	public static void startWithMoney(Context context,String money,String title){
		Intent intent = new Intent(context,LiveTqBeanPayActivity.class);
		intent.putExtra("EXTRA_MONEY", money);
		intent.putExtra("EXTRA_TITLE", title);
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration lets onEventMainThread receive EventTradePay; it is balanced by unregister
		// in onDestroy.
		EventBusUtils.register(this);
		initSwipeBack();
		initData();
	}
	
	/**
	 * 初始化布局
	 */
	private void initSwipeBack() {
		setContentView(R.layout.activity_live_tqbean_pay);
		setTitle("确认付款");
		getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		showBackButton(); 
		
		tqbeanCountText = (TextView) findViewById(R.id.tv_live_tqbean_num);
		descText = (TextView) findViewById(R.id.tv_live_tqbean_desc);
		moneyText = (TextView) findViewById(R.id.tv_live_tqbean_money);
		payAmountText = (TextView) findViewById(R.id.tvMoney);
		
		rechargeButton = (Button) findViewById(R.id.btnRecharge);
		findViewById(R.id.btnRecharge).setOnClickListener(this);

		payTypeRecycler = (RecyclerView) findViewById(R.id.live_pay_type_recycler);
		payTypeRecycler.setLayoutManager(new GridLayoutManager(this,2));

		findViewById(R.id.live_tqbean_agreement_tv).setOnClickListener(this);
		agreementCheckBox = (CheckBox) findViewById(R.id.live_tqbean_agreement_checkbox);
		// Checked by default, so the button starts enabled. The listener keeps the button's
		// enabled state equal to the box's state, and initTopRightButton checks the box again
		// before paying.
		agreementCheckBox.setChecked(true);
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			@Instrumented
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				VdsAgent.onCheckedChanged(this, compoundButton, b);
				if(!agreementCheckBox.isChecked()){
					rechargeButton.setEnabled(false);
				}else{
					rechargeButton.setEnabled(true);
				}
			}
		});

		descriptionText = (TextView) findViewById(R.id.tvDescription);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		handler = new Handler();  //支付返回处理handler
		Intent data = getIntent();
		moneyInput = data.getStringExtra("EXTRA_MONEY");
		title = data.getStringExtra("EXTRA_TITLE");
		packageItem = (LivePackageItemInfo) data.getSerializableExtra("EXTRA_INFO");//数据类型强转
		if(packageItem != null){
			moneyText.setText(packageItem.getMoney());
			payAmountText.setText(packageItem.getMoney());
			// The package amount must be a whole-number string, or Long.parseLong throws.
			tqbeanAmount = Long.parseLong(packageItem.getAmount()); //提交金额
			tqbeanCountText.setText(packageItem.getTqbean() + "趣豆");
			if(StringUtils.isEmpty(packageItem.getTitle()) || StringUtils.isEmpty(packageItem.getPresent())){
				descText.setText("");
			}else{
				descText.setText(packageItem.getTitle()+packageItem.getPresent());
			}
		}else if(!StringUtils.isEmpty(moneyInput)){ 
			moneyText.setText("￥"+moneyInput); //金额
			payAmountText.setText("￥"+moneyInput);//提交金额
			// Money is converted at 100 per unit, e.g. "6.5" gives 650. Without either extra,
			// tqbeanAmount stays 0 and a recharge attempt only shows the "cannot be less than 0"
			// toast.
			tqbeanAmount = (long) (Float.parseFloat(moneyInput) * 100);
			tqbeanCountText.setText(String.valueOf(tqbeanAmount) +"趣豆");  //直播间币数量描述
			if(StringUtils.isEmpty(title)){
				descText.setText("");
			}else{
				descText.setText(title);
			}
		}
		paymentHelper = new LiveTqBeanCache(this); //第三方支付处理
		payTypeAdapter = new LiveTqBeanPayTypeListAdapter();
		payTypeRecycler.setAdapter(payTypeAdapter);
		payTypeAdapter.setListener(this);
		loadPayTypes();
	}

	/**
	 * 获取支付方式
	 */
	private void loadPayTypes(){
		// Requested in cache-and-network mode; each successful delivery replaces the adapter's
		// list and the description text.
		OkHttpUtils.get(ApiUrls4.PAY_TYPE_LIST_URL).requestMode(RequestMode.REQUEST_CACHE_AND_NET)
			.execute(new GsonCallBack<LiveTqBeanPayTypeListInfo>() {
				@Override
				public void onSuccess(boolean cache, LiveTqBeanPayTypeListInfo data, IResponseInfo responseInfo) {
					showPayTypes(cache,(LiveTqBeanPayTypeListInfo) data,responseInfo);
				}
				@Override
				public void onFailure(boolean cache, IResponseInfo response) {
					ToastUtils2.show(response.getResponseMsg());
				}
				public void showPayTypes(boolean cache,LiveTqBeanPayTypeListInfo payTypeList,IResponseInfo responseInfo){
					if(payTypeList != null){
						payTypeListInfo = payTypeList;
						payTypes = payTypeList.getPayMethod();
						if(payTypes!=null&&!payTypes.isEmpty()){
							//判断微信是否安装
							if(!LiveTqBeanCache.getInstance(). isWXAppInstalled()) {
								// The loop walks backwards so that remove(i) only shifts entries
								// already visited. For example, with types [A, B, C] where B is
								// isWxPay, removing index 1 leaves A at index 0, which is checked
								// next.
								for(int i= payTypes.size()-1;i>=0;i--){
									LiveTqBeanPayTypeItemBean itemBean = payTypes.get(i);
									if(itemBean.isNowPay() || itemBean.isWxPay()) {
										payTypes.remove(i);
									}
								}
							}
						}
						payTypeAdapter.setBeans(payTypes);
						// The description is rendered as HTML.
						descriptionText.setText(Html.fromHtml(payTypeListInfo.getDescription()));
					}
				}
			});
	}

	/**
	 * 按钮事件
	 */
	@Override
	protected void onTopRightClick(View view) {
		super.onTopRightClick(view);
		// The top-right action opens the history list.
		LiveTqBeanHistoryListActivity.start(LiveTqBeanPayActivity.this);
		
	}

	/**
	 * 其他按钮事件
	 */
	@Override
	protected void onOtherClick(View view) {
		int viewId = view.getId();
		if (viewId == R.id.live_tqbean_agreement_tv) {
			if(payTypeListInfo!=null){
				ActionRouter.route(payTypeListInfo.getRelaction());
			}
		} else if (viewId == R.id.btnRecharge) { //充值
			// initTopRightButton validates the agreement, the amount and the selected type before
			// submitting the recharge request.
			initTopRightButton();
		}
	}

	/**
	 * 发起支付
	 */
	private void initTopRightButton() {
		if(!agreementCheckBox.isChecked()){
			return;
		}
		if (tqbeanAmount <= 0) {
			ToastUtils.showShort("充值趣豆不能小于0");
		} else {
			KeyboardUtils.hideSoftInput(this);
			// The adapter returns null while no type is selected, which only shows a toast.
			selectedPayType = payTypeAdapter.getSelectedBean();
			if(selectedPayType == null){
				ToastUtils.showShort("请选择支付方式");
			}else{
				HashMap<String,String> parames = new HashMap<>();
				parames.put("ticket_id", AccountHelper.getInstance().getTicketId());
				parames.put("amount", "" + tqbeanAmount);
				parames.put("payment_id", selectedPayType.getPaymentId());
				// app_id is added only for isWxPay types.
				if(selectedPayType.isWxPay()){
					parames.put("app_id",LiveTqBeanCache.appId);
				}
				((PostRequest) OkHttpUtils.post(ApiUrls4.RECHARGE_URL).params(parames))
						.execute(new BaseCallback() {

							@Override
							public void onStart(boolean isCache) {
								showLoading(true);
							}

							@Override
							public Object parseResponse(boolean request,IResponseInfo response) throws Exception {
								return parseData(request,response);
							}

							public Object parseData(boolean request, IResponseInfo response) throws Exception {
								JSONObject data = response.getDataObject();
								Object dataObj = null;
								// isAliPay and isNowPay yield the submit_data string, and isWxPay
								// yields a WXSubmitDataInfo. Any other type, or a missing data
								// object, yields null, which onSuccess ignores.
								if(data != null){
									//支付宝
									if(selectedPayType.isAliPay()){
										dataObj = data.optString("submit_data");
									}
									else if(selectedPayType.isNowPay()){
										dataObj = data.optString("submit_data");
									}
									//微信
									else if(selectedPayType.isWxPay()){
										dataObj = parseWxSubmitData(response);
									}
								}
								return dataObj;
							}

							@Override
							public void onSuccess(boolean request, Object data, IResponseInfo dataObjcet) {
								hideLoading();
								if(data != null){
									handlePayResult(data);
								}
							}

							@Override
							public void onFailure(boolean isCache, IResponseInfo dataObjcet) {
								hideLoading();
								if(isCache){
									ToastUtils.showShort(StringUtils.isEmpty(dataObjcet.getResponseMsg()) ? "支付请求出现异常，请稍后再试" : dataObjcet.getResponseMsg());
								}else{
									ToastUtils.showShort(getString(R.string.trade_not_network));
								}
							}
						});
			}
		}
	}

	/**
	 * 解析微信数据
	 */
	public static WXSubmitDataInfo parseWxSubmitData(IResponseInfo data) throws JSONException{
		// parseData calls this only after it has seen a non-null data object. A missing
		// submit_data object gives a WXSubmitDataInfo with no fields set.
		JSONObject submitData = data.getDataObject().optJSONObject("submit_data");
		WXSubmitDataInfo wxInfo = new WXSubmitDataInfo();
		if(submitData != null){
			wxInfo.setAppid(submitData.optString("appid"));
			wxInfo.setNoncestr(submitData.optString("noncestr"));
			wxInfo.setWxPackage(submitData.optString("package"));
			wxInfo.setPartnerid(submitData.optString("partnerid"));
			wxInfo.setPrepayid(submitData.optString("prepayid"));
			wxInfo.setTimestamp(submitData.optString("timestamp"));
			wxInfo.setSign(submitData.optString("sign"));
		}
		return wxInfo;
	}

	/**
	 * 处理支付回调的结果
	 */
	private void handlePayResult(Object result){
		 // Every branch reuses selectedPayType from the request, so the cast of result matches
		 // what parseData produced for that type.
		 if (selectedPayType.isAliPay()) {
			 showLoading(true);
			payInfo = (String) result;
			// paid is reset before each new attempt so that an earlier success does not affect
			// onResume.
			paid = false;
			paymentHelper.payByAlipay(payInfo, new LiveTqBeanCache.PaymentCallback() {
						@Override
						public void onSuccess() {
							paid = true;
							EventBusUtils.post(new EventTradeSuccess());
							// Success also broadcasts EventTradeSuccess before the delayed close.
							finishAfterDelay();
						}
						@Override
						public void onCancel() {
							hideLoading();
							ToastUtils.showShort("你已取消支付");
						}
						@Override
						public void onError(String error) {
							hideLoading();
							ToastUtils.showShort(error);
						}
					});
		} else if (selectedPayType.isWxPay()){
			 WXSubmitDataInfo wxInfo = (WXSubmitDataInfo) result;
			// The loading view and the awaiting flag are set only when payByWx reports true. The
			// result then arrives later as an EventTradePay handled in onEventMainThread.
			if(wxInfo != null && paymentHelper.payByWx(wxInfo)){
				showLoading(true);
				awaitingWxResult = true;
			}
		}else if(selectedPayType.isNowPay()){
			payInfo = (String) result;
			paid = false;
			paymentHelper.payByNowPay(payInfo, new LiveTqBeanCache.PaymentCallback() {
				@Override
				public void onSuccess() {
					paid = true;
					EventBusUtils.post(new EventTradeSuccess());
					finishAfterDelay();
				}
				@Override
				public void onCancel() {
					ToastUtils.showShort("你已取消支付");
				}
				@Override
				public void onError(String error) {
					ToastUtils.showShort(error);
				}
			});
		}
	}

	/** 是否正在等待微信支付结果 */
	boolean awaitingWxResult = false;

	/**
	 * 加载1.5秒后关闭界面
	 */
	private void finishAfterDelay() {
		showLoading(true);
		// handler is null after onDestroy, so a late success does not post the close.
		if (handler != null) {
			handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							finish();
						}
					}, 1500);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// On returning while an isWxPay wait is pending and no success has come, the flag is
		// cleared and the loading view shown at the start of the wait is hidden, so the screen is
		// not left blocked.
		if(awaitingWxResult && !paid) {
			awaitingWxResult = false;
			hideLoading();
		}
	}

	/**
	 * 接收到支付回调
	 */
	public void onEventMainThread(EventTradePay eventTradePay){
		if(eventTradePay!=null){
			paid = false;
			// Code 0 is success, 2 shows the error toast and 1 shows the cancel toast. Any other
			// code only leaves paid false.
			if(eventTradePay.getCode() == 0){
				paid = true;
				EventBusUtils.post(new EventTradeSuccess());
				finishAfterDelay();
			}else if(eventTradePay.getCode() == 2){
				hideLoading();
				ToastUtils.showShort("支付异常");
			}else if(eventTradePay.getCode() == 1){
				hideLoading();
				ToastUtils.showShort("你已取消支付");
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBusUtils.unregister(this);
		if(paymentHelper!=null){
			paymentHelper.release();
			paymentHelper = null;
		}
		if(handler != null){
			// Removes a pending delayed finish as well, so it cannot run after destruction.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		Loger.i("LiveTqBeanPayActivity", "onItemClick: ");
		// The selection is changed only when a different position is tapped.
		if(payTypeAdapter.getSelectedIndex()!=position){
			payTypeAdapter.setSelectedIndex(position);
		}
	}
}
