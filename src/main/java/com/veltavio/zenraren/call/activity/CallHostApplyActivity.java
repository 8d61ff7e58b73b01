/*
 * Lets a user apply to become a voice or video chat host. onCreate injects route extras, binds the
 * views, titles the header by isVideo and starts loadSettings. loadSettings fetches the caller
 * settings for the current ticket and call type, allowing a cached answer. A successful response
 * is stored in callerSettings, its intro steps are rendered into linContent, and status 1 enables
 * the apply button while any other status disables it and labels it 审核中. The checkbox listener
 * also decides the enabled state from callerSettings, and the apply click additionally requires
 * the box to be checked.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.library.widget.SuperTextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.bean.CallerSettingInfo;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.api.ApiUrls2;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.router.CallRouter;

import java.util.List;

/**
 * 申请成为聊主页面
 */
public class CallHostApplyActivity extends BaseActivity {
    @BindView(R.id.linContent)
    LinearLayout linContent;
    @BindView(R.id.cbSelect)
    CheckBox cbSelect;
    @BindView(R.id.tvAgree)
    TextView tvAgree;
    @BindView(R.id.tvUserProtocol)
    TextView tvUserProtocol;
    @BindView(R.id.relUserProtocol)
    RelativeLayout relUserProtocol;
    @BindView(R.id.tvApplyChatHost)
    TextView tvApplyChatHost;

    /**
     * Chooses between voice and video throughout: header title, the call_type parameter, button
     * text and the routed apply screen. The default false means voice, sent as "call".
     */
    boolean isVideo = false;//视频聊天
    /**
     * Last settings received; it stays null until a successful response, and the checkbox listener
     * and the agreement dialog both check it.
     */
    private CallerSettingInfo callerSettings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_host_setting);
        ARouter.getInstance().inject(this);
        ButterKnife.bind(this);
        initHeader();
        setHeaderTitle(isVideo ? "视频聊天" : "语音聊天");
        cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                // Enabling needs all three conditions: box checked, settings loaded and status 1.
                // For example, checking the box while the request is pending leaves the button
                // disabled.
                if (isChecked && callerSettings != null && callerSettings.getStatus() == 1) {
                    tvApplyChatHost.setEnabled(true);
                } else {
                    tvApplyChatHost.setEnabled(false);
                }
            }
        });
        loadSettings();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {

    }

    private void showIntro(List<CallerSettingInfo.IntroBean> intros) {
        // A null or empty list leaves the existing rows untouched.
        if (intros != null && intros.size() > 0) {
            // Clearing first keeps repeated loads, such as a retry, from stacking duplicate rows.
            linContent.removeAllViews();
            for (int i = 0; i < intros.size(); i++) {
                // Icons go by row: step1 for row 0, step2 for row 1, and step3 for every later
                // row. With four intros, rows 2 and 3 both get step3.
                int iconId = R.drawable.ic_app_chat_host_step3;
                if (i == 0) {
                    iconId = R.drawable.ic_app_chat_host_step1;
                } else if (i == 1) {
                    iconId = R.drawable.ic_app_chat_host_step2;
                }
                CallerSettingInfo.IntroBean introBean = intros.get(i);
                // Inflated with linContent as the parent for layout params but not attached, since
                // addView attaches it below.
                View itemView = LayoutInflater.from(this).inflate(R.layout.item_chat_host_intro, linContent, false);
                SuperTextView stvTitle = (SuperTextView) itemView.findViewById(R.id.stvTitle);
                TextView tvContent = (TextView) itemView.findViewById(R.id.tvContent);
                stvTitle.setText(introBean.getTitle());
                tvContent.setText(introBean.getContent());
                stvTitle.setDrawable(ContextCompat.getDrawable(this, iconId));
                linContent.addView(itemView);
            }
        }
    }

    private void loadSettings() {
        // The request carries the ticket id and call_type "video" or "call". cacheTime(60L) allows
        // a cached answer, so the callbacks can fire with fromCache true.
        OkHttpUtils.get(ApiUrls2.CALLER_SETTING_URL).params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("call_type", isVideo ? "video" : "call").cacheTime(60L).execute(new GsonCallBack<CallerSettingInfo>() {
            @Override
            public void onSuccess(boolean fromCache, CallerSettingInfo response, IResponseInfo info) {
                handleResponse(fromCache, response, info);
            }

            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                // Only a network request shows the loading indicator; a cached delivery does not.
                if (!fromCache) {
                    showLoading();
                }
            }

            // Not an override; it is the shared handler that onSuccess calls.
            public void handleResponse(boolean fromCache, CallerSettingInfo settingInfo, IResponseInfo info) {
                hideLoading();
                // A null body keeps the previous callerSettings and button state and only shows
                // the response message.
                if (settingInfo != null) {
                    callerSettings = settingInfo;
                    List<CallerSettingInfo.IntroBean> intros = settingInfo.getIntro();
                    showIntro(intros);
                    if (settingInfo.getStatus() == 1) {
                        tvApplyChatHost.setEnabled(true);
                        tvApplyChatHost.setText(isVideo ? "我要成为视频聊主" : "我要成为语音聊主");
                    } else {
                        tvApplyChatHost.setEnabled(false);
                        tvApplyChatHost.setText("审核中");
                    }
                } else {
                    ToastUtils.showShort(info.getResponseMsg());
                }
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo info) {
                hideLoading();
                // A failure from cache only shows the message. A network failure's info is cast to
                // ApiErrorInfo and its data parsed as a list of intro beans, so the intro steps
                // can still appear, while the button state stays unchanged.
                if (fromCache) {
                    ToastUtils.showShort(info.getResponseMsg());
                } else {
                    ApiErrorInfo errorInfo = (ApiErrorInfo) info;
                    showIntro(errorInfo.getData(new TypeToken<List<CallerSettingInfo.IntroBean>>() {}.getType()));
                }
            }
        });
    }

    @Override
    protected void onRetryClick(View view) {
        super.onRetryClick(view);
        // onReload from the base class runs first, then the whole settings request repeats, and
        // its handler rebuilds the intro rows.
        onReload();
        loadSettings();
    }

    @OnClick({R.id.tvUserProtocol, R.id.tvApplyChatHost})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvUserProtocol:
                // Opens the agreement web page for module 7. Once settings are loaded, it also
                // shows the agreement text from them in a tip dialog that cannot be cancelled.
                ARouter.getInstance().build("/web/app")
                        .withString("ul", ApiUrls4.AGREEMENT_PAGE_URL + "?module=" + 7)
                        .withString("tl", "《聊主用户协议》").navigation();
                if (callerSettings != null) {
                    showDialog(callerSettings.getAgreement(), false);
                }
                break;
            case R.id.tvApplyChatHost:
                // An enabled button is not enough: the apply flow opens only while the checkbox is
                // checked.
                if (cbSelect.isChecked()) {
                    CallRouter.openCallerApply(isVideo);
                }
                break;
        }
    }

    /**
     * Closes this screen when an EventApplyCallerFinish arrives through this event callback.
     */
    public void onEventMainThread(EventApplyCallerFinish event) {
        finish();
    }

    /** Shows the host agreement text. */
    private void showDialog(String content, boolean cancelable) {
        DialogUtils.showTipDialog(this, content, "知道了", cancelable);
    }
}
