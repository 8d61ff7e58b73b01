/*
 * Shows three kinds of earnings (gift, call and chat), numbered 1, 2 and 3 wherever a type is
 * passed. Each kind has a left amount, a received total, records, details, help and a withdraw
 * button. onCreate binds the views, then loadIncomeInfo fetches a MyGainInfo that fills them and
 * is kept in gainInfo, the state every withdraw step reads. A withdraw tap runs
 * validateAndWithdraw: it needs gainInfo, checks the reward account, shows the agreement dialog if
 * it is unsigned, and then opens identity verification or the withdraw screen. An EventRefreshGain
 * reloads everything; the activity is registered on the event bus from onCreate to onDestroy.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.callback.SimpleGsonCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.event.EventCertification;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.bean.MineGainModel;
import com.veltavio.zenraren.user.bean.MyGainInfo;
import com.veltavio.zenraren.user.event.EventRefreshGain;

public class MyGainActivity extends BaseActivity {

    private String cachedStateA;

    private String cachedStateB;

    /**
     * Shared instance from MineGainModel.getInstance, set in resetState. It builds the income
     * request and the account-check request.
     */
    private MineGainModel gainModel;

    /**
     * Last income info received. It stays null until the first non-null load, and
     * validateAndWithdraw will not proceed while it is null. The agreement dialog and
     * signAgreement also read it.
     */
    private MyGainInfo gainInfo;


    @BindView(R.id.tvGiftInComePrice)
    TextView mTvGiftInComePrice;
    @BindView(R.id.tvGiftInComeTotalPrice)
    TextView mTvGiftInComeTotalPrice;
    @BindView(R.id.tvCallInComePrice)
    TextView mTvCallInComePrice;
    @BindView(R.id.tvCallInComeTotalPrice)
    TextView mTvCallInComeTotalPrice;
    @BindView(R.id.tvChatInComePrice)
    TextView mTvChatInComePrice;
    @BindView(R.id.tvChatInComeTotalPrice)
    TextView mTvChatInComeTotalPrice;
    @BindView(R.id.linRemarks)
    LinearLayout mLinRemarks;
    @BindView(R.id.relQuCall)
    RelativeLayout mRelQuCall;
    @BindView(R.id.relForumGift)
    RelativeLayout mRelForumGift;
    @BindView(R.id.relQuChat)
    RelativeLayout mRelQuChat;
    /**
     * Top-right button of the base activity. It is shown only when the info has a consortia title,
     * and its click opens the consortia page.
     */
    private Button consortiaButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.act_mine_gain);
        ButterKnife.bind(this);
        setTitle("我的收益");
        showBackButton();
        consortiaButton = getTopRightButton();
        // resetState must run before loadIncomeInfo because it sets gainModel, which the load uses
        // at once.
        resetState();

        loadIncomeInfo();

    }


    /**
     * 重置所有状态
     */
    private void resetState() {
        cachedStateA = "";
        cachedStateB = "";
        gainModel = MineGainModel.getInstance();
    }

    /**
     * type is 1 for gift, 2 for call and 3 for chat, as passed by onViewClicked and forwarded to
     * MyWithdrawActivity.
     */
    private void validateAndWithdraw(final int type) {
        if (gainInfo == null) {
            // With no info yet, the tap only starts a reload and nothing else happens, so the user
            // must tap again once the data arrives.
            loadIncomeInfo();
        } else {
            gainModel.validateRewardAccount(type).execute(new BaseCallback() {
                @Override
                public Object parseResponse(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
                    if (gainInfo != null) {
                        gainInfo.setIsChecked(responseInfo.getDataObject().optString("is_checked"));
                    }
                    return null;
                }

                @Override
                public void onSuccess(boolean isFromCache, Object parseObject, IResponseInfo responseInfo) {
                    // The checks run in order: an unsigned agreement first, then identity
                    // verification, then the withdraw screen. For example, is_agreement 0 shows
                    // the dialog, while is_agreement 1 with isVerify false opens verification.
                    if (gainInfo != null && gainInfo.getIs_agreement() != 1) {
                        showAgreementDialog(gainInfo.getAgreement_content(), type);
                    } else {
                        if (!gainInfo.isVerify()) {
                            ProfileRouter.openIdentityVerify(false);
                        } else {
                            MyWithdrawActivity.start(MyGainActivity.this, type);
                        }
                    }
                }

                @Override
                public void onFailure(boolean isNetError, IResponseInfo responseInfo) {
                    // The flag is true for a server status (CallbackWrapper) and false for a
                    // failure of the request itself, which shows the net-error view.
                    if (!isNetError) {
                        showNetError(((ApiErrorInfo) responseInfo).getError());
                    } else {
                        // The gender-not-checked status is only looked at for server statuses.
                        // That status gets a confirm dialog leading to gender certification; any
                        // other status just shows its message.
                        if ("gender_is_not_checked".equals(responseInfo.getResponseStatus())) {
                            DialogUtils.showConfirmDialog(MyGainActivity.this, responseInfo.getResponseMsg(), "去认证", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                    ProfileRouter.openGenderCertification();
                                }
                            }, "取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                    materialDialog.dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showShort(responseInfo.getResponseMsg());
                        }
                    }
                }
            });
        }
    }

    public void loadIncomeInfo() {
        // Loading shows in onStart and is hidden on both success and failure, so the spinner never
        // stays up after either outcome.
        gainModel.getMyIncomeInfo().execute(new SimpleGsonCallback<MyGainInfo>() {
            @Override
            public void onSuccess(boolean isFromCache, MyGainInfo data, IResponseInfo responseInfo) {
                handleIncomeInfo(isFromCache, data, responseInfo);
            }

            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading();
            }

            @Override
            public void onFailure(boolean isNetError, IResponseInfo responseInfo) {
                super.onFailure(isNetError, responseInfo);
                hideLoading();
            }

            public void handleIncomeInfo(boolean isFromCache, MyGainInfo info, IResponseInfo responseInfo) {
                hideLoading();
                // A null info hides the loading view but leaves every view and gainInfo as they
                // were.
                if (info != null) {
                    // The chat section is hidden when the status is empty or "0", and shown
                    // again otherwise, so a later refresh can bring it back.
                    if (StringUtils.isEmpty(info.getChat_status()) || "0".equals(info.getChat_status())) {
                        mRelQuChat.setVisibility(View.GONE);
                    } else {
                        mRelQuChat.setVisibility(View.VISIBLE);
                    }
                    // Stored only here, after a non-null result, so a failed or empty load never
                    // clears the previous info.
                    gainInfo = info;
                    mTvGiftInComePrice.setText(info.getLeftAmount());
                    // Totals get the 趣豆 unit appended, while left amounts are shown as given. For
                    // example, a received amount of 120 reads "120趣豆".
                    mTvGiftInComeTotalPrice.setText(info.getReceiveAmount() + "趣豆");
                    mTvCallInComeTotalPrice.setText(info.getCall_receive_amount() + "趣豆");
                    mTvCallInComePrice.setText(info.getCall_left_amount());
                    mTvChatInComeTotalPrice.setText(info.getChat_receive_amount() + "趣豆");
                    mTvChatInComePrice.setText(info.getChat_left_amount());
                    // The call section shows only when apply_status is exactly "1"; empty, null or
                    // any other value hides it.
                    if ("1".equals(info.getApply_status())) {
                        mRelQuCall.setVisibility(View.VISIBLE);
                    } else {
                        mRelQuCall.setVisibility(View.GONE);
                    }
                    // Old remark rows are removed only when new ones arrive, so a later response
                    // with no remarks leaves the earlier rows on screen. removeAllViews keeps a
                    // refresh from doubling the rows.
                    if (info.getRemarks() != null && info.getRemarks().size() > 0) {
                        mLinRemarks.removeAllViews();
                        for (String str : info.getRemarks()) {
                            TextView tv = (TextView) LayoutInflater.from(MyGainActivity.this).inflate(R.layout.item_my_gain_remark, mLinRemarks, false);
                            tv.setText(str);
                            mLinRemarks.addView(tv);
                        }
                    }
                    if (StringUtils.isNotEmpty(info.getConsortia_title())) {
                        consortiaButton.setVisibility(View.VISIBLE);
                        consortiaButton.setText(info.getConsortia_title());
                        consortiaButton.setTextColor(getResources().getColor(R.color.g2));
                        // getDimensionPixelSize already returns pixels, so the size is set with
                        // COMPLEX_UNIT_PX. The default unit, sp, would scale it a second time.
                        consortiaButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.t5));
                    } else {
                        // Hidden again when a later response has no title, so the button never
                        // keeps a stale title.
                        consortiaButton.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    protected void onOtherClick(View view) {

    }

    @Override
    protected void onTopRightClick(View view) {
        super.onTopRightClick(view);
        PageRouter.open(RouterPaths.CONSORTIA,"");
    }



    public void onEventMainThread(EventCertification event){

    }


    public void onEventMainThread(EventRefreshGain event) {
        cachedStateA = "";
        cachedStateB = "";
        // Clears the same strings as resetState and drops the data URI of the launching intent
        // before reloading.
        getIntent().setData(null);
        loadIncomeInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to this
        // destroyed activity.
        EventBusUtils.unregister(this);
    }

    private void showAgreementDialog(String content, final int type) {
        // Empty or null content shows no dialog at all, so the withdraw flow stops here without
        // any message.
        if (!StringUtils.isEmpty(content)) {
            // The content is treated as HTML and reduced to plain text with
            // Html.fromHtml(...).toString(), so tags are stripped rather than styled.
            DialogUtils.showTitleConfirmDialog(this, "社区奖励领取协议", Html.fromHtml(content).toString(), "同意", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    materialDialog.dismiss();
                    // signAgreement only starts the request. The branch below runs at once,
                    // without waiting for the server to confirm the signature.
                    signAgreement();
                    if (!gainInfo.isVerify()) {
                        ProfileRouter.openIdentityVerify(false);
                    } else {
                        MyWithdrawActivity.start(MyGainActivity.this, type);
                    }
                }
            }, "放弃", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                    materialDialog.dismiss();
                }
            });
        }
    }

    private void signAgreement() {
        if (gainInfo != null) {
            // The fixed module value "7" is sent along with the agreement id and the account
            // ticket. Network-only mode means the request is never served from cache.
            OkHttpUtils.get(ApiUrls4.SIGN_AGREEMENT)
                    .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("agreement_id", gainInfo.getAgreement_id())
                    .params("module", "7")
                    .execute(new SimpleCallback() {
                        @Override
                        public void onSuccess(boolean isFromCache, Object parseObject, IResponseInfo responseInfo) {
                            // Marks the local copy as signed so the next withdraw on this screen
                            // skips the dialog; a reload replaces it with the server's value.
                            gainInfo.setIs_agreement(1);
                        }

                        @Override
                        public void onFailure(boolean isNetError, IResponseInfo responseInfo) {
                            // On failure is_agreement stays unchanged, so the dialog appears again
                            // on the next withdraw tap.
                            ToastUtils.showShort(responseInfo.getResponseMsg());
                        }
                    });
        }
    }

    @OnClick({R.id.tvGetGiftRewardRecord, R.id.tvGiftDetail, R.id.btnGetGiftReward, R.id.tvHelp,
            R.id.tvGetCallRewardRecord, R.id.tvCallDetail, R.id.btnGetCallReward, R.id.tvCallHelp,
            R.id.tvGetChatRewardRecord, R.id.tvChatDetail, R.id.btnGetChatReward, R.id.tvChatHelp})
    public void onViewClicked(View view) {
        // Each section uses the same type number throughout, for both the withdraw history and
        // validateAndWithdraw: gift 1, call 2, chat 3.
        int id = view.getId();
        if (id == R.id.tvGetGiftRewardRecord) {
            MyWithdrawHistoryActivity.start(MyGainActivity.this,1);
        } else if (id == R.id.tvGiftDetail) {
            ProfileRouter.openGiftDetail();
        } else if (id == R.id.btnGetGiftReward) {
            validateAndWithdraw(1);
        } else if (id == R.id.tvHelp) {
            PageRouter.open(RouterPaths.GIFT_HELP,"");
        } else if (id == R.id.tvGetCallRewardRecord) {
            MyWithdrawHistoryActivity.start(MyGainActivity.this,2);
        } else if (id == R.id.tvCallDetail) {
            CallRouter.openCallDetail();
        } else if (id == R.id.btnGetCallReward) {
            validateAndWithdraw(2);
        } else if (id == R.id.tvCallHelp) {
            PageRouter.open(RouterPaths.CALL_HELP,"");
        } else if (id == R.id.tvGetChatRewardRecord) {
            MyWithdrawHistoryActivity.start(MyGainActivity.this,3);
        } else if (id == R.id.tvChatDetail) {
            CallRouter.openChatDetail();
        } else if (id == R.id.btnGetChatReward) {
            validateAndWithdraw(3);
        } else if (id == R.id.tvChatHelp) {
            PageRouter.open(RouterPaths.CHAT_HELP,"");
        }
    }
}
