/*
 * A dialog for sending a chosen item to the live user it was opened with. The item list comes from
 * the LIVE_MALL_LIST request and is shown through the nested adapter. Each row's send button
 * carries its position as a tag and routes its click back to this dialog's onClick. That click
 * switches from the list pane to the submit pane, where the quantity and total are kept within the
 * coin balance. The balance is read from SpmHelper and refreshed through FollowManager, retrying
 * on the dialog's Handler until dismissal clears it. A successful send replaces the submit pane
 * with the finish pane.
 */
package com.veltavio.zenraren.live.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.BaseDraweeView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.SpmHelper;
import com.veltavio.zenraren.common.live4chat.util.DialogWindowUtils;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.utils.DensityUtils;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.LoginUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveMallItemBean;
import com.veltavio.zenraren.live.model.LiveMallListBean;
import com.veltavio.zenraren.live.model.LiveUserInfo;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * 道具赠送对话框
 */
@Instrumented
public class LivePropSendDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

	/** 标题 */
	private TextView titleView;
	/** 用户信息 */
	private LiveUserInfo user;

	// -----------------------------------------------------------
	//  道具列表
	// -----------------------------------------------------------
	/** 道具列表 */
	private RecyclerView propList;
	/**
	 * Receives the item list when loadProps succeeds; its send buttons report clicks to this
	 * dialog.
	 */
	private LivePropSendAdapter adapter;
	/**
	 * Last list response; the send-button branch of onClick indexes its getAllList() with the row
	 * position.
	 */
	private LiveMallListBean mallList;
	/**
	 * Item picked for sending; reset to null when the user goes back to the list.
	 */
	private LiveMallItemBean selectedItem;
	private LinearLayout listLayout;

	// -----------------------------------------------------------
	//  道具赠送
	// -----------------------------------------------------------
	private LinearLayout submitLayout;
	private Button finishButton;
	private LinearLayout finishLayout;
	private TextView nameView;
	private TextView propNameView;
	private TextView allPriceView;
	/** 趣币余额 */
	private long tqcoinBalance = 0;
    private TextView tqcoinView;
	private TextView countView;
	private TextView maxView;
	/** 数量+-点击 */
	private ImageView subImage, addImage;
	/** 提交 */
	private Button submitButton;
	/** 总价 */
	private long totalPrice;
    /**
     * Created in init; balance retries are posted here and all of them are removed in onDismiss.
     */
    private Handler handler;
    private Runnable resetRunnable;
    LiveManagerDialog parentDialog;

	/**
	 * Views are not bound yet, so setUser here only stores the user; init calls it again after
	 * bindViews to fill the title.
	 */
	public LivePropSendDialog(Context context, LiveUserInfo u, LiveManagerDialog parentDialog) {
		super(context, R.style.AppCompatDialog);
        this.parentDialog = parentDialog;
        setUser(u);
	}

    /**
     * Builds the dialog and passes it to VdsAgent.showDialog before returning it, so callers
     * receive an already-shown dialog.
     */
    public static LivePropSendDialog create(Context context, LiveUserInfo u, LiveManagerDialog parentDialog) {
        LivePropSendDialog dialog = new LivePropSendDialog(context, u, parentDialog);
        VdsAgent.showDialog(dialog);
        return dialog;
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_prop_send_dialog);
		DialogWindowUtils.setup(this);
		bindViews();
		// init must follow bindViews because it writes to the bound views and gives the adapter to
		// propList.
		init(savedInstanceState);
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.live_prop_send_title_tv);
		propList = (RecyclerView) findViewById(R.id.live_prop_send_recyclerview);
        // The decoration adds a transparent 10dp gap under every row, including the last one.
        propList.setLayoutManager(new LinearLayoutManager(getContext()));
        propList.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getContext()).colorResId(R.color.transparent).size(DensityUtils.dp2px(getContext(), 10f)).showLastDivider().build());

		listLayout = (LinearLayout) findViewById(R.id.live_prop_send_list_ll);
		submitLayout = (LinearLayout) findViewById(R.id.live_prop_send_submit_ll);
		finishLayout = (LinearLayout) findViewById(R.id.live_prop_send_finish_ll);
		nameView = (TextView) findViewById(R.id.live_prop_send_name_tv);
		propNameView = (TextView) findViewById(R.id.live_prop_send_propname_tv);
		allPriceView = (TextView) findViewById(R.id.live_prop_send_all_price_tv);
		tqcoinView = (TextView) findViewById(R.id.live_prop_send_tqcoin_tv);
		countView = (TextView) findViewById(R.id.live_prop_send_count_tv);
		maxView = (TextView) findViewById(R.id.live_prop_send_item_max_iv);
		addImage = (ImageView) findViewById(R.id.live_prop_send_count_add_iv);
		subImage = (ImageView) findViewById(R.id.live_prop_send_count_sub_iv);
		addImage.setOnClickListener(this);
		subImage.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.live_prop_send_submit_btn);
		finishButton = (Button) findViewById(R.id.live_prop_send_finish_btn);
		submitButton.setOnClickListener(this);
		finishButton.setOnClickListener(this);
		findViewById(R.id.live_prop_send_change_tv).setOnClickListener(this);
		findViewById(R.id.live_prop_send_submit_btn).setOnClickListener(this);
	}

	private void init(Bundle savedInstanceState) {
		setOnDismissListener(this);
        setUser(user);
        // The handler must exist before loadBalance runs, because the failure path posts its retry
        // only when handler is non-null.
        handler = new Handler();
		// The dialog is the adapter's click listener, so row send buttons end up in onClick.
		adapter = new LivePropSendAdapter(this);
		propList.setAdapter(adapter);
		loadProps();
		// The count starts at 1 with minus disabled, matching the num <= 1 rule in $_countChange.
		countView.setText("1");
		subImage.setEnabled(false);
		loadBalance();
	}

	/**
	 * 设置用户
	 * 
	 * @param u 用户
	 */
	public void setUser(LiveUserInfo u) {
		this.user = u;
		// titleView stays null until bindViews, which is why the constructor call leaves the title
		// empty.
		if(titleView != null && user != null) {
			titleView.setText(String.format("赠送给：%s", user.getNickname()));
		}
		if(nameView != null) {
			nameView.setText(user.getNickname());
		}
	}

	/**
	 * 加载道具列表
	 */
	private void loadProps() {
		if(!LoginUtils.isLogin()) {
            return;
        }
		// Each successful response replaces mallList and the adapter's data; failures only show
		// the server message.
		OkHttpUtils.get(ApiUrls4.LIVE_MALL_LIST)
				.requestMode(RequestMode.REQUEST_CACHE_AND_NET)
				.params("host_uuid", AccountHelper.getInstance().getAccountUuid())
                .execute(new GsonCallBack<LiveMallListBean>() {
                    @Override
                    public void onSuccess(boolean b, LiveMallListBean liveMallListBean, IResponseInfo iResponseInfo) {
                        mallList = liveMallListBean;
                        if(mallList != null) {
                            adapter.setData(mallList.getAllList());
                        }
                    }

                    @Override
                    public void onFailure(boolean b, IResponseInfo iResponseInfo) {
                        ToastUtils2.showToast(iResponseInfo.getResponseMsg());
                    }
                });
	}

	/***==================================================================================================*
	 * 道具赠送
	 *====================================================================================================**/

	public void loadBalance() {
		if(!LoginUtils.isLogin()) {
            return;
        }
		// The cached balance is shown at once, before the network refresh below finishes.
		long value = SpmHelper.getInstance().getTqcoinBalance();
		if(value >= 0) {
			tqcoinBalance = value;
		}
		tqcoinView.setText(String.format("当前趣币余额：%s", tqcoinBalance));

		FollowManager.requestTqcoinBalance(new SimpleCallback(){
			@Override
			public void onSuccess(boolean ismemcache, Object result, IResponseInfo info) {
				// The refresh request is expected to update SpmHelper, so the new value is read
				// from there rather than from result.
				long value = SpmHelper.getInstance().getTqcoinBalance();
				if(value >= 0) {
					tqcoinBalance = value;
				}
				tqcoinView.setText(String.format("当前趣币余额：%s", tqcoinBalance));
			}
			@Override
			public void onFailure(boolean isFromMemCache, IResponseInfo iResponseInfo) {
				if(handler!=null){
					// On failure the whole loadBalance is retried every 3000 ms until it succeeds
					// or onDismiss removes the pending callbacks.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadBalance();
						}
					}, 3000);
				}
			}
		});
	}

	/**
	 * 提交赠送
	 */
	private void submit() {
		// totalPrice is computed by $_countChange from the unit price and the displayed count.
		if(totalPrice > tqcoinBalance) {
			//提示余额不足
            submitButton.setEnabled(false);
			DialogUtils.showDialog(
					getContext(),
					"趣币余额不足",
                    "请先收集观众的趣币，再进行赠送",
                    "我知道了",
					new MaterialDialog.SingleButtonCallback(){
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							// Dismissing the warning shows the parent dialog again and closes this
							// one.
							if(parentDialog!=null){
                                VdsAgent.showDialog(parentDialog);
							}
							dismiss();
						}
					},
					null,
					null);
		} else {
			String num = countView.getText().toString();
			// A count of "0" is possible for a love-heart item whose condition is 0, so that case
			// is never submitted.
			if(StringUtils.isEmpty(num) || "0".equals(num) || selectedItem == null || user == null) {
				return;
			}

			// The button stays disabled while the request is in flight; both callbacks re-enable
			// it through resetSubmitButton.
			submitButton.setEnabled(false);
			// Love-heart items and ordinary items are sent through different endpoints with the
			// same parameters.
			OkHttpUtils.get(selectedItem.isLoveHeart() ? ApiUrls4.LIVE_LOVE_HEART_SEND : ApiUrls4.LIVE_PROP_SEND)
					.requestMode(RequestMode.REQUEST_NETWORK_ONLY)
					.params("ticket_id", AccountHelper.getInstance().getTicketId())
					.params("account_uuid", user.getUuid())
					.params("num", num)
					.paramsNonEmpty("id", selectedItem.getId())
					.paramsNonEmpty("prop_id", selectedItem.getPropId())
					.execute(new SimpleCallback() {
						@Override
						public void onSuccess(boolean b, Object o, IResponseInfo responseInfo) {
							resetSubmitButton();
							// On success the finish pane replaces the submit pane, and its button
							// dismisses the dialog.
							finishLayout.setVisibility(View.VISIBLE);
							submitLayout.setVisibility(View.GONE);
						}

						@Override
						public void onFailure(boolean b, IResponseInfo responseInfo) {
							resetSubmitButton();
							ToastUtils2.showToast(responseInfo.getResponseMsg());
						}
					});
		}
	}
	
	@Instrumented
	@Override
	public void onClick(View v) {
        VdsAgent.onClick(this, v);
		int vid = v.getId();
		if(vid == R.id.live_prop_send_finish_btn) {//完成
			dismiss();
		} else if(vid == R.id.live_prop_send_count_add_iv) {
			// An argument of 0 to $_countChange recomputes totals and button states without
			// changing the count.
			$_countChange(1);
		} else if(vid == R.id.live_prop_send_count_sub_iv) {
			$_countChange(-1);
		} else if(vid == R.id.live_prop_send_change_tv) {//重新选择
			// Going back clears selectedItem, so a later submit with enough balance returns early
			// until a new item is picked.
			listLayout.setVisibility(View.VISIBLE);
			submitLayout.setVisibility(View.GONE);
			selectedItem = null;
		} else if(vid == R.id.live_prop_send_submit_btn) {//提交赠送
			submit();
		} else if(vid == R.id.live_prop_send_item_send_btn) {//赠送
			// The tag is the adapter position set in LivePropSendViewHolder.bind.
			Object tag = v.getTag();
			if(tag == null || !(tag instanceof Integer)) {
                return;
            }
			int pos = ((Integer)tag).intValue();
			if(mallList == null || mallList.getAllList() == null || mallList.getAllList().isEmpty()) {
                return;
            }
			selectedItem = mallList.getAllList().get(pos);
			listLayout.setVisibility(View.GONE);
			submitLayout.setVisibility(View.VISIBLE);
			if(selectedItem != null) {
				propNameView.setText(selectedItem.getName());
				// A non-negative condition with text shows the formatted limit, and sending is
				// allowed only while the condition is above 0.
				if(selectedItem.getCondition() >= 0 && !StringUtils.isEmpty(selectedItem.getConditionText())) {
					maxView.setVisibility(View.VISIBLE);
					maxView.setText(String.format(selectedItem.getConditionText(), selectedItem.getCondition()));
					if(selectedItem.getCondition() > 0){
						submitButton.setEnabled(true);
					}else{
						submitButton.setEnabled(false);
					}
				} else {
					submitButton.setEnabled(true);
					maxView.setVisibility(View.INVISIBLE);
				}
			}
			if(user != null) {
				nameView.setText(user.getNickname());
			}
			// A love-heart item whose condition is 0 starts at count 0; every other item starts at
			// 1.
			if(selectedItem != null && selectedItem.isLoveHeart() && selectedItem.getCondition() == 0){
				countView.setText("0");
			}else{
				countView.setText("1");
			}
			$_countChange(0);
		}
	}

    /**
     * Restores the submit button's enabled state and its label after a send attempt.
     */
    private void resetSubmitButton() {
        if(handler!=null){
            handler.removeCallbacks(resetRunnable);
        }
        submitButton.setEnabled(true);
        submitButton.setText("确认赠送   ");
    }

	/**
	 * 改变数量
	 * 
	 * @param add 数量增减值
	 */
	private void $_countChange(int add) {
		// An empty count leaves everything unchanged; otherwise the text is parsed and offset by
		// add.
		String text = countView.getText().toString();
		if(StringUtils.isEmpty(text)) {
            return;
        }
		int num = Integer.parseInt(text);
		num += add;
		totalPrice = 0;
		long price = 0;
		int overMax = 0;
		if(selectedItem != null) {
			// An empty unit price counts as 0. Example: unit 50, count 2, add +1 gives num 3 and
			// totalPrice 150.
			totalPrice = (StringUtils.isEmpty(selectedItem.getCurTqcoin()) ? 0 : Long.parseLong(selectedItem.getCurTqcoin())) * num;
			// price is the cost of one more unit: in the same example (3 + 1) * 50 = 200, used to
			// decide whether plus stays enabled.
			price = (num + 1) * (StringUtils.isEmpty(selectedItem.getCurTqcoin()) ? 0 : Long.parseLong(selectedItem.getCurTqcoin()));
			allPriceView.setText(String.format("总价：%s", totalPrice));
			// Plus is blocked once another unit would exceed the condition, e.g. condition 3 and
			// num 3 gives 4 > 3.
			if(selectedItem.getCondition() >= 0 && (num + 1) > selectedItem.getCondition()) {
				overMax = 1;
			}
		}
		if(num <= 1) {
			subImage.setEnabled(false);
		} else {
			subImage.setEnabled(true);
		}
		// Plus needs three things: num below 99, the next unit affordable, and the condition not
		// exceeded. With a balance of 180 and price 200, plus is disabled.
		if(num < 99 && price <= tqcoinBalance && overMax != 1) {
			addImage.setEnabled(true);
		} else {
			addImage.setEnabled(false);
		}
		countView.setText(String.valueOf(num));
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
        if(handler!=null){
            // Removing every callback stops any pending balance retry from running after the
            // dialog closes.
            handler.removeCallbacksAndMessages(null);
        }
	}

	/**
	 * Plain list adapter over the mall items; a null list shows no rows.
	 */
	private static class LivePropSendAdapter extends RecyclerView.Adapter<LivePropSendAdapter.LivePropSendViewHolder> {

		private View.OnClickListener clickListener;
		private List<LiveMallItemBean> items;

		public LivePropSendAdapter(View.OnClickListener clickListener) {
			this.clickListener = clickListener;
		}

		/**
		 * Replaces the list reference and redraws every row.
		 */
		public void setData(List<LiveMallItemBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public LivePropSendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new LivePropSendViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.live_prop_send_item_recycelrview, parent, false), clickListener);
		}

		@Override
		public void onBindViewHolder(LivePropSendViewHolder holder, int position) {
			// The position is passed to bind so that it can be stored as the send button's tag.
			holder.bind(getItem(position), position);
		}

		@Override
		public int getItemCount() {
			return items != null ? items.size() : 0;
		}

		public LiveMallItemBean getItem(int position) {
			return items != null ? items.get(position) : null;
		}

        public static class LivePropSendViewHolder extends RecyclerView.ViewHolder {

            private BaseDraweeView iconView;
            private TextView nameView;
            private TextView descView;
            private TextView priceView;
            private TextView numView;
            private TextView maxView;
            private Button sendButton;
            private ImageView activityIcon;

            /**
             * Every row's send button shares one listener, which is the dialog.
             */
            public LivePropSendViewHolder(View itemView, View.OnClickListener clickListener) {
                super(itemView);
                iconView = (BaseDraweeView) itemView.findViewById(R.id.live_prop_send_item_icon_iv);
                nameView = (TextView) itemView.findViewById(R.id.live_prop_send_item_name_iv);
                descView = (TextView) itemView.findViewById(R.id.live_prop_send_item_desc_tv);
                priceView = (TextView) itemView.findViewById(R.id.live_prop_send_item_price_iv);
                numView = (TextView) itemView.findViewById(R.id.live_prop_send_item_num);
                maxView = (TextView) itemView.findViewById(R.id.live_prop_send_item_max_iv);
                sendButton = (Button) itemView.findViewById(R.id.live_prop_send_item_send_btn);
                activityIcon = (ImageView) itemView.findViewById(R.id.live_activity_icon);
                sendButton.setOnClickListener(clickListener);
            }

            public void bind(LiveMallItemBean item, int position) {
                if(item != null) {
                    iconView.setImageFromUrl(item.getIcon());
                    nameView.setText(item.getName());
                    descView.setText(item.getDescription());
                    // Love-heart items show the remaining count and the activity icon instead of a
                    // price.
                    if (item.isLoveHeart()){
                        priceView.setVisibility(View.GONE);
                        numView.setVisibility(View.VISIBLE);
                        numView.setText(String.format("剩余数量：%s", item.getNum()));
                        activityIcon.setVisibility(View.VISIBLE);
                    }else{
                        priceView.setVisibility(View.VISIBLE);
                        numView.setVisibility(View.GONE);
                        priceView.setText(String.format("价格：%s", item.getCurTqcoin()));
                        activityIcon.setVisibility(View.GONE);
                    }
                    sendButton.setTag(Integer.valueOf(position));
                    // Uses the same condition rule as the dialog's send branch: text is shown when
                    // the condition is non-negative, and sending is allowed only while the
                    // condition is above 0.
                    if(item.getCondition() >= 0 && !StringUtils.isEmpty(item.getConditionText())) {
                        maxView.setText(String.format(item.getConditionText(), item.getCondition()));
                        maxView.setVisibility(View.VISIBLE);
                        if(item.getCondition()>0){
                            sendButton.setEnabled(true);
                        }else{
                            sendButton.setEnabled(false);
                        }
                    } else {
                        sendButton.setEnabled(true);
                        maxView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
    }

}
