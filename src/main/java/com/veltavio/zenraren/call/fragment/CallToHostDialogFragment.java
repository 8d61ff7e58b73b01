/*
 * Shows a bottom-anchored dialog that previews an outgoing call to a host. It reads a
 * CallChannelInfo from its arguments, shows avatar, nickname, per-minute price and call kind, and
 * starts the call once the agreement box is ticked. The view and the Dialog are built once and
 * cached in fields. Switching between video and audio asks CallApi for a new channel, copies the
 * returned channel fields into the same CallChannelInfo object and rebinds the views, so a later
 * start uses the updated info.
 */
package com.veltavio.zenraren.call.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.fresco.PPAvatarDraweeView;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.base.activity.BaseBlankActivity;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.AgreementInfo;
import com.veltavio.zenraren.call.util.BalanceNotEnoughHelper;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.call.helper.CallHelper2;
import com.veltavio.zenraren.common.bean.call.CallChannelInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.PreferenceUtils;
import com.veltavio.zenraren.common.widget.LoadingLayout;

public class CallToHostDialogFragment extends DialogFragment implements View.OnClickListener {
	private CallChannelInfo channelInfo;
	
	private View rootView;
	private Dialog dialog;
	
	private PPAvatarDraweeView avatarView;
	private TextView priceText;
	private CheckBox agreementCheckBox;
	private TextView agreementText;
	private TextView nickNameText;
	private TextView titleText;
	private TextView changeCallTypeText;
	private LoadingLayout loadingLayout;
	
	/**
	 * Stores the info as a Serializable under "info", which onCreate reads back with the same key;
	 * initViews dereferences it with no null check.
	 */
	public static CallToHostDialogFragment newInstance(CallChannelInfo info) {
		CallToHostDialogFragment fragment = new CallToHostDialogFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelInfo = (CallChannelInfo) getArguments().getSerializable("info");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and kept. When onCreateView runs again, the cached view may
		// still be attached to its old parent, and Android throws if a view that has a parent is
		// added again, so it is detached first.
		if (rootView == null) {
			rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_call_to_host, container, false);
			initViews(rootView);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// requestFeature must run before the window has content, so it comes right after
		// construction. The window takes the full screen width and matches its parent in height,
		// with content pinned to the bottom.
		if (dialog == null) {
			dialog = new Dialog(getContext(), R.style.HongbaoYu_Dialog);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setOnDismissListener(this);
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = ScreenUtils.getScreenWidth();
			lp.height = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.BOTTOM;
			dialogWindow.setAttributes(lp);
		}
		return dialog;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sets the full-width, full-height size again once the base class has attached the content
		// view.
		if (getDialog() != null) {
			Window window = getDialog().getWindow();
			if (window != null) {
				window.setLayout(ScreenUtils.getScreenWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}
	
	private void initViews(@NonNull View view) {
		this.avatarView = (PPAvatarDraweeView) view.findViewById(R.id.imgAvatar);
		this.priceText = (TextView) view.findViewById(R.id.tvPrice);
		this.avatarView.setImageURI(channelInfo.getReceiveAvatar());
		this.agreementCheckBox = (CheckBox) view.findViewById(R.id.cbAgreementChatRoom);
		
		this.agreementText = (TextView) view.findViewById(R.id.tvAgreement);
		this.agreementText.setOnClickListener(this);
		
		this.nickNameText = (TextView) view.findViewById(R.id.tvNickName);
		this.titleText = (TextView) view.findViewById(R.id.tvTitleCallTo);
		this.changeCallTypeText = (TextView) view.findViewById(R.id.tvChangeToAudioCall);
		this.changeCallTypeText.setOnClickListener(this);
		
		this.loadingLayout = (LoadingLayout) view.findViewById(R.id.loadingLayout);
		this.loadingLayout.setBackgroundColor(Color.TRANSPARENT);
		
		view.findViewById(R.id.tvCloseCallToHost).setOnClickListener(this);
		view.findViewById(R.id.btnCallToHost).setOnClickListener(this);
		
		bindCallInfo(channelInfo);
	}
	
	/**
	 * The price shows as a bold 14 dp number followed by a plain unit suffix; for example, price
	 * 30 gives a bold "30" and then the suffix. Title and switch text follow isVideo, and the
	 * switch only shows when the info allows a type change. This is called again after a
	 * successful change.
	 */
	private void bindCallInfo(@NonNull CallChannelInfo info) {
		SpannableStringBuilder builder = new SpanUtils().append(info.getPrice() + "")
				.setBold().setFontSize(14, true)
				.append(" 趣豆/分钟")
				.create();
		this.priceText.setText(builder);
		
		String leftTitle = "即将向对方发起" + (info.isVideo() ? "视频" : "语音") + "聊天...";
		
		this.nickNameText.setText(info.getReceiveNickname());
		this.titleText.setText(leftTitle);
		this.changeCallTypeText.setVisibility(info.isCanChangeCallType() ? View.VISIBLE : View.GONE);
		this.changeCallTypeText.setText(info.isVideo() ? "切到语音聊天" : "切到视频聊天");
	}
	
	@Override
	public void onClick(@NonNull View v) {
		if (v.getId() == R.id.tvCloseCallToHost) {
			dismiss();
		} else if (v.getId() == R.id.btnCallToHost) {
			if (!agreementCheckBox.isChecked()) {
				ToastUtils.showShort("请先同意语音聊天室使用协议");
			} else {
				dismiss();
				// The flag is stored before the request, so the agreement request goes out only on
				// the first confirmed call, whatever its outcome.
				if (!PreferenceUtils.getInstance().getBoolean("call_agreement")) {
					PreferenceUtils.getInstance().putBoolean("call_agreement", true);
					fetchAgreement();
				}
				// Uses channelInfo as it stands, including any change made by changeCallType. The
				// host activity must be a BaseBlankActivity for the cast.
				CallHelper2.startCall((BaseBlankActivity) getActivity(), channelInfo, true, false);
			}
		} else if (v.getId() == R.id.tvAgreement) {
			PageRouter.openWebPage(ApiUrls4.AGREEMENT_PAGE_URL + "?module=8", "私密聊协议");
		} else if (v.getId() == R.id.tvChangeToAudioCall) {
			// Asks for the opposite type. A video call passes "call", which becomes an audio
			// request (false), and an audio call passes "video" (true).
			changeCallType(channelInfo, channelInfo.isVideo() ? "call" : "video");
		}
	}
	
	/**
	 * On success the caller's object is changed in place, so channelInfo, being the same
	 * reference, carries the new type, price and channel keys.
	 */
	private void changeCallType(final CallChannelInfo callInfo, final String cType) {
		CallApi.requestCallChannel(callInfo.getReceiveUuid(), "video".equals(cType), new GsonCallBack<CallChannelInfo>() {
			@Override
			public void onSuccess(boolean handleCache, CallChannelInfo data, IResponseInfo responseInfo) {
				loadingLayout.hideLoading();
				callInfo.setCall_type(cType);
				copyChannelInfo(callInfo, data);
				bindCallInfo(callInfo);
			}
			
			@Override
			public void onStart(boolean isCache) {
				super.onStart(isCache);
				loadingLayout.showLoading();
			}
			
			@Override
			public void onFailure(boolean isServiceFailure, IResponseInfo info) {
				// A null context means the fragment is no longer attached, so nothing is touched.
				if (getContext() == null) {
					return;
				}
				loadingLayout.hideLoading();
				// Other failures only hide the loading view. Service failures map the status to a
				// toast; balance_not_enough opens the balance helper instead.
				if (!isServiceFailure) {
					return;
				}
				
				if ("balance_not_enough".equals(info.getResponseStatus())) {// 余额不足
					BalanceNotEnoughHelper.show(getContext());
				} else if ("is_calling".equals(info.getResponseStatus())) {
					ToastUtils.showShort(info.getResponseMsg("正在通话中"));
				} else if ("is_end".equals(info.getResponseStatus())) {
					ToastUtils.showShort(info.getResponseMsg("聊主休息中"));
				} else {
					ToastUtils.showShort(info.getResponseMsg());
				}
			}
			
			// Copies only channel ids, parties and price. Call type is set from cType, and
			// nickname and avatar keep their old values.
			private void copyChannelInfo(@NonNull CallChannelInfo old, @NonNull CallChannelInfo news) {
				old.setChannelKey(news.getChannelKey());
				old.setChannelName(news.getChannelName());
				old.setCallUid(news.getCallUid());
				old.setReceiveUid(news.getReceiveUid());
				old.setPrice(news.getPrice());
				old.setCallChannelUUid(news.getCallChannelUUid());
			}
		});
	}
	
	/**
	 * Puts the dialog on the back stack so Back pops it, and returns the back stack entry id.
	 * commitAllowingStateLoss avoids the exception a plain commit throws once the activity state
	 * is saved.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		transaction.add(this, tag).addToBackStack(null);
		return transaction.commitAllowingStateLoss();
	}
	
	// 获取私密聊协议
	private void fetchAgreement() {
		// Sends the account ticket id for module 8. Both callbacks ignore the result.
		OkHttpUtils.get(ApiUrls4.AGREE_AGREEMENT_URL + "?module=8")
				.params("ticket_id", AccountHelper.getInstance().getTicketId())
				.execute(new GsonCallBack<AgreementInfo>() {
					@Override
					public void onSuccess(boolean handleCache, AgreementInfo data, IResponseInfo responseInfo) {
					}
					
					@Override
					public void onFailure(boolean isServiceFailure, IResponseInfo info) {
					}
				});
	}
}
