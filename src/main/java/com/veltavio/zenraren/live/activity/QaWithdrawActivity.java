/*
 * Collects a real name, an Alipay account and an ID card number and submits them as withdrawal
 * settings. The rules text comes from the launching intent, and only when that is empty is it
 * fetched from the bonus-info endpoint, whose remark lines are joined into the rules view.
 * Pressing submit checks the three fields in order and, when all are filled, posts them with the
 * account's ticket id. Success broadcasts a withdraw event and closes the screen; failure shows
 * the server message.
 */
package com.veltavio.zenraren.live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.enums.RequestMode;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.GetRequest;
import cn.evterix.lib.okhttp.request.PostRequest;

import com.blankj.utilcode.util.StringUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.live4chat.redpacket.LoadingDialogHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.common.utils.ToastUtils2;
import com.veltavio.zenraren.live.R;
import com.veltavio.zenraren.live.model.LiveMyBounsInfo;
import com.veltavio.zenraren.live.model.LiveQaSetWithdrawInfo;
import com.veltavio.zenraren.live.model.event.EventWithDrawBean;

/** 提现页面 */
@Instrumented
public class QaWithdrawActivity extends BaseActivity {

    /** VARIABLE */
    private String rules;// 提现规则
    private EditText nameInput;// 用户姓名
    private EditText alipayInput;// 支付宝账号
    private EditText idCardInput;// 身份证
    private TextView rulesText;
    private Button submitButton;

    /**
     * Rules passed here are shown as they are; null or empty rules make onCreate load them from
     * the server.
     */
    public static void start(Context context, String rules) {
        Intent i = new Intent(context, QaWithdrawActivity.class);
        i.putExtra("rules", rules);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_qa_withdraw);

        showBackButton();
        setTitleRes(R.string.qa_withdraw_title);

        if (getIntent() != null) {
            rules = getIntent().getStringExtra("rules");
        }

        initContentViews();
        // The views are bound first, so the loaded rules have a text view to go into.
        if (StringUtils.isEmpty(rules)) {
            loadWithdrawRules();
        }
    }

    private void initContentViews() {
        nameInput = (EditText) findViewById(R.id.ed_name);
        alipayInput = (EditText) findViewById(R.id.ed_alipay_name);
        idCardInput = (EditText) findViewById(R.id.ed_id_card);
        submitButton = (Button) findViewById(R.id.enter);
        submitButton.setOnClickListener(this);

        rulesText = (TextView) findViewById(R.id.withdraw_rule_tv);
        // This may be null here, in which case the text view is filled when the fetch succeeds.
        rulesText.setText(rules);
    }

    /**
     * 获取规则
     */
    private void loadWithdrawRules() {
        LoadingDialogHelper.show(this);
        OkHttpUtils.get(ApiUrls4.QA_MY_BONUS_INFO).requestMode(RequestMode.REQUEST_NETWORK_ONLY).params("ticket_id", AccountHelper.getInstance().getTicketId()).execute(new GsonCallBack<LiveMyBounsInfo>() {
            @Override
            public void onSuccess(boolean fromCache, LiveMyBounsInfo responseData, IResponseInfo responseInfo) {
                LoadingDialogHelper.dismiss();
                if (responseData != null) {
                    StringBuilder builder = new StringBuilder();
                    // Each remark line gets a trailing newline, so remarks a and b become a,
                    // newline, b, newline.
                    for (String rule : responseData.getRemark()) {
                        builder.append(rule +"\n");
                    }
                    rules = builder.toString();
                    rulesText.setText(rules);
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo errorInfo) {
                LoadingDialogHelper.dismiss();
                // On failure the dialog is closed and the rules view keeps whatever it held.
                ToastUtils2.showToast(errorInfo.getResponseMsg());
            }
        });
    }

    @Override
    protected void onOtherClick(View view) {
        if (view.getId() == R.id.enter) {
            // Values are read through the VdsAgent tracking wrapper and trimmed, so a field of
            // only spaces counts as empty; the first empty field gets a toast and ends the check.
            if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(nameInput).toString().trim())) {
                ToastUtils2.showToast("用户姓名不能为空");
            } else if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(alipayInput).toString().trim())) {
                ToastUtils2.showToast("支付宝账号不能为空");
            } else if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(idCardInput).toString().trim())) {
                ToastUtils2.showToast("身份证号不能为空");
            } else {
                submitWithdraw();
            }
        }
    }

    private void submitWithdraw() {
        // The button stays unclickable until the request fails, which blocks a second submission
        // while one is in flight; on success the screen closes instead.
        submitButton.setClickable(false);
        LoadingDialogHelper.show(this);
        OkHttpUtils.post(ApiUrls4.QA_SET_WITHDRAW).params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("real_name", VdsAgent.trackEditTextSilent(nameInput).toString().trim())
                .params("alipay_number", VdsAgent.trackEditTextSilent(alipayInput).toString().trim())
                .params("id_card", VdsAgent.trackEditTextSilent(idCardInput).toString().trim())
                .execute(new GsonCallBack<LiveQaSetWithdrawInfo>() {
                    @Override
                    public void onSuccess(boolean fromCache, LiveQaSetWithdrawInfo responseData, IResponseInfo responseInfo) {
                        LoadingDialogHelper.dismiss();
                        // Posted on the event bus with value 1 before the screen finishes.
                        EventBusUtils.post(new EventWithDrawBean("1"));
                        finish();
                    }

                    @Override
                    public void onFailure(boolean fromCache, IResponseInfo errorInfo) {
                        LoadingDialogHelper.dismiss();
                        // Failure makes the button clickable again so the user can resubmit.
                        submitButton.setClickable(true);
                        ToastUtils2.showToast(errorInfo.getResponseMsg());
                    }
                });
    }

}
