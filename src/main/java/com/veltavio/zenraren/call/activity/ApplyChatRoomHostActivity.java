/*
 * Shows the voice chat room host agreement and turns the agree tap into a chat room application.
 * onCreate binds the views and loads the agreement. The agreement's HTML body fills the text view,
 * and the agreement object is kept in hostAgreement. Tapping agree posts the acceptance when an
 * agreement was loaded. It then applies for the chat room if the account is certified, or routes
 * to certification if not. A successful application, or either of the two chat-room events handled
 * below, closes the page.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.R2;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.bean.LiveHostAgreementInfo;
import com.veltavio.zenraren.common.event.EventCertification;
import com.veltavio.zenraren.common.event.call.EventApplyChatRoomAnOpen;
import com.veltavio.zenraren.common.event.call.EventApplyChatRoomSuccess;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.router.CallRouter;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.common.utils.ToastUtils2;

/**
 * 开通语音聊天室：展示并同意主持协议
 */
public class ApplyChatRoomHostActivity extends BaseActivity {

    @BindView(R2.id.tvContent)
    TextView mTvContent;
    @BindView(R2.id.btnAgree)
    Button mBtnAgree;

    /**
     * Set only when an agreement load succeeds with a non-null result. It stays null when the load
     * fails, and submitAgreement then sends nothing.
     */
    private LiveHostAgreementInfo hostAgreement;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_apply_chat_room_host);
        // Binding has to happen before loadAgreement, because the load callback writes into
        // mTvContent.
        ButterKnife.bind(this);
        setTitle("开通语音聊天室");
        showBackButton();

        loadAgreement();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    /**
     * Loads the host agreement text. It bypasses the cache and is sent with module "6".
     */
    private void loadAgreement() {
        OkHttpUtils.get(ApiUrls4.HOST_AGREEMENT_INFO)
                .requestMode(RequestMode.REQUEST_NETWORK_ONLY)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("module","6")
                .execute(new GsonCallBack<LiveHostAgreementInfo>() {
                    @Override
                    public void onSuccess(boolean isCache, LiveHostAgreementInfo result, IResponseInfo responseInfo) {
                        handleAgreementResult(isCache, result, responseInfo);
                    }

                    @Override
                    public void onStart(boolean isParseCache) {
                        super.onStart(isParseCache);
                        showLoading();
                    }

                    @Override
                    public void onFailure(boolean isNetwork, IResponseInfo responseInfo) {
                        hideLoading();
                    }

                    // Hides the spinner in every success case. A null result leaves the text empty
                    // and hostAgreement unchanged.
                    void handleAgreementResult(boolean isCache, LiveHostAgreementInfo result, IResponseInfo responseInfo) {
                        hideLoading();
                        if (result != null) {
                            hostAgreement = result;
                            // Html.fromHtml turns the server's markup into styled text, so tags in
                            // the content show as formatting rather than as raw text.
                            mTvContent.setText(Html.fromHtml(result.getContent()));
                        }
                    }
                });
    }

    /**
     * 提交协议
     */
    private void submitAgreement() {
        // Without a loaded agreement there is no agreement id to send. The tap then goes on to the
        // application step without posting acceptance.
        if (hostAgreement != null) {
            OkHttpUtils.post(ApiUrls4.AGREE_HOST_AGREEMENT)
                    .params("ticket_id", AccountHelper.getInstance().getTicketId())
                    .params("agreement_id", hostAgreement.getAgreementId())
                    .params("module","6")
                    .execute(new SimpleCallback() {
                        @Override
                        public void onSuccess(boolean isCache, Object result, IResponseInfo responseInfo) {

                        }

                        @Override
                        public void onFailure(boolean isNetwork, IResponseInfo responseInfo) {
                            // Only failures are shown to the user; a successful acceptance is
                            // silent.
                            ToastUtils2.show(responseInfo.getResponseMsg());
                        }
                    });
        }
    }

    @OnClick(R2.id.btnAgree)
    public void onViewClicked() {
        //提交协议
        submitAgreement();

        // The application request is sent right after the agreement post, without waiting for it
        // to finish. Uncertified accounts are sent to certification instead, and this page stays
        // open.
        if (AccountHelper.getInstance().isCertified()) {
            // All three fields are sent empty. The spinner shows from onStart until success or
            // failure.
            CallApi.applyChatRoom("", "", "", new SimpleCallback() {
                @Override
                public void onStart(boolean parseCache) {
                    super.onStart(parseCache);
                    showLoading(true);
                }

                @Override
                public void onSuccess(boolean isCache, Object result, IResponseInfo responseInfo) {
                    super.onSuccess(isCache, result, responseInfo);
                    hideLoading();
                    // Finishing before opening the result page removes this page from the back
                    // stack.
                    finish();
                    CallRouter.toApplyChatRoomResult();
                }

                @Override
                public void onFailure(boolean isNetwork, IResponseInfo responseInfo) {
                    super.onFailure(isNetwork, responseInfo);
                    hideLoading();
                    // Shows the server message, with a fixed apply-failed text passed as the
                    // fallback.
                    ToastUtils.showLong(responseInfo.getResponseMsg("申请失败"));
                }
            });
        } else {
            ProfileRouter.toCertification(true);
        }
    }

    public void onEventMainThread(EventCertification eventCertification) {
    }

    /**
     * Either chat-room event closes this page, the same as a successful application does.
     */
    public void onEventMainThread(EventApplyChatRoomSuccess event) {
        finish();
    }

    public void onEventMainThread(EventApplyChatRoomAnOpen event) {
        finish();
    }
}
