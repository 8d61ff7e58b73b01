/*
 * Collects the user's contact details and an optional invite code and submits an application.
 * Tapping complete calls CallApi.prepareApply, then either verifies a non-empty invite code first
 * or submits straight away. Verification asks the server for the guild title behind the code; a
 * found title opens a confirm dialog whose confirm button submits, and an unknown code clears the
 * field. Submission branches on isChatRoom: chat-room applications post directly to the chat-room
 * endpoint, others go through CallApi.applyCaller with the media and image JSON. Complete is
 * enabled only while the contact field holds more than four characters.
 */
package com.veltavio.zenraren.call.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.zenraren.call.R;
import com.veltavio.zenraren.call.dao.CallApi;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls4;
import com.veltavio.zenraren.common.event.call.EventApplyCallerFinish;
import com.veltavio.zenraren.common.event.call.EventApplyChatRoomSuccess;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.common.utils.DialogUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;

/**
 * 陪聊人注册时联系方式页面
 */
public class CallerContactActivity extends BaseActivity implements TextWatcher {
    /**
     * These four fields are injected by ARouter, then replaced in onCreate from differently named
     * extras.
     */
    String audioOrVideoJson;
    String imgJson;
    boolean isVideo;
    boolean isChatRoom;

    @BindView(R.id.etContact)
    EditText etContact;
    @BindView(R.id.tvLine)
    TextView tvLine;
    @BindView(R.id.tvPrompt)
    TextView tvPrompt;
    @BindView(R.id.tvComplete)
    TextView tvComplete;
    @BindView(R.id.etInviteCode)
    EditText etInviteCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_audio_host_contact);
        ButterKnife.bind(this);
        ARouter.getInstance().inject(this);

        showBackButton();
        this.setTitle("联系方式");

        // These reads overwrite the injected values: an intent with "isVideo" true but no
        // "intent_is_video" leaves isVideo false, and missing string extras leave null.
        audioOrVideoJson = this.getIntent().getStringExtra("INTENT_AUDIO_JSON");
        isVideo = this.getIntent().getBooleanExtra("intent_is_video", false);
        imgJson = getIntent().getStringExtra("intent_img_json");
        isChatRoom = this.getIntent().getBooleanExtra("intent_is_chat_room", false);

        // Only the contact field is watched; its length alone decides whether complete is enabled.
        etContact.addTextChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View view) {
    }

    @OnClick(R.id.tvComplete)
    public void onViewClicked() {
        // Runs before either branch, even when the invite-code check later fails.
        CallApi.prepareApply();
        // An empty invite code skips verification and submits at once.
        if(StringUtils.isNotEmpty(etInviteCode.getText().toString())) {
            checkInviteCode();
        } else {
            submitApplication();
        }
    }

    private void submitApplication() {
        if(isChatRoom) {
            submitChatRoomApplication();
        } else {
            // The invite code is passed as typed, so it is empty when verification was skipped.
            submitWithInviteCode(etInviteCode.getText().toString());
        }
    }

    private void submitWithInviteCode(String inviteCode) {
        CallApi.applyCaller(etContact.getText().toString(), audioOrVideoJson, imgJson, isVideo, inviteCode,new BaseCallback<Object>() {
            @Override
            public void onStart(boolean isFormCache) {
                super.onStart(isFormCache);
                showLoading();
            }

            @Override
            public Object parseResponse(boolean isFormCache, IResponseInfo info) throws Exception {
                // Returning null means onSuccess gets no data and reads only the response info.
                return null;
            }

            @Override
            public void onSuccess(boolean isFormCache, Object data, IResponseInfo info) {
                hideLoading();
                // The page is closed first; the finish event and the alert toast follow.
                CallerContactActivity.this.finish();
                EventBusUtils.postEvent(new EventApplyCallerFinish());
                // Reads the alert message by treating the response info as an ApiErrorInfo.
                ToastUtils.showLong(((ApiErrorInfo)info).getAlertMsg());
            }

            @Override
            public void onFailure(boolean isSwitchToLocal, IResponseInfo info) {
                hideLoading();
                // A true first argument shows the server's message; false shows a generic
                // network-error text.
                ToastUtils.showLong(isSwitchToLocal ? info.getResponseMsg() : "网络错误,请重试~");
            }
        });
    }

    private void submitChatRoomApplication() {
        // Chat-room applications send the ticket, contact, image JSON and invite code, with no
        // media JSON or video flag.
        OkHttpUtils.post(ApiUrls4.CHAT_ROOM_APPLY)
                .params("ticket_id", AccountHelper.getInstance().getCurrentTicketId())
                .params("contact_info", etContact.getText().toString())
                .params("img_json", imgJson)
                .params("invite_code", etInviteCode.getText().toString())
                .execute(new SimpleCallback<Object>() {
                    @Override
                    public void onStart(boolean isFormCache) {
                        super.onStart(isFormCache);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(boolean isFormCache, Object data, IResponseInfo info) {
                        hideLoading();
                        CallerContactActivity.this.finish();
                        EventBusUtils.postEvent(new EventApplyChatRoomSuccess());
                        // Falls back to "申请成功" when the server sends no alert message.
                        ToastUtils.showLong(StringUtils.isNotEmpty(info.getAlertMsg()) ? info.getAlertMsg() : "申请成功");
                    }

                    @Override
                    public void onFailure(boolean isFormCache, IResponseInfo info) {
                        hideLoading();
                        // Same choice as for caller applications: server message when the flag is
                        // true, generic network text otherwise.
                        ToastUtils.showLong(isFormCache ? info.getResponseMsg() : "网络错误,请重试~");
                    }
                });
    }

    private void checkInviteCode(){
        // Sends the typed code with type "3" when isChatRoom is set and "2" otherwise.
        OkHttpUtils.post(ApiUrls4.CHECK_INVITE_CODE)
                .params("invite_code",etInviteCode.getText().toString())
                .params("type",isChatRoom ? "3" : "2")
                .execute(new BaseCallback(){

                    @Override
                    public void onStart(boolean isFormCache) {
                        super.onStart(isFormCache);
                        showLoading(true);
                    }

                    @Override
                    public void onSuccess(boolean isFormCache, Object object, IResponseInfo info) {
                        // The object is the String that parseResponse built through parseTitle.
                        handleTitle(isFormCache,(String)object,info);
                    }

                    @Override
                    public Object parseResponse(boolean isFormCache, IResponseInfo info) throws Exception {
                        return parseTitle(isFormCache,info);
                    }

                    public String parseTitle(boolean isFormCache, IResponseInfo info) throws Exception{
                         // A missing data object or title key gives an empty title, which
                         // handleTitle treats as an unknown code.
                         return info.getDataObject() != null ? info.getDataObject().optString("title") : "";
                    }

                    public void handleTitle(boolean isFormCache, final String title, IResponseInfo info) {
                        hideLoading();
                        // A non-empty title names the guild the code belongs to; the user must
                        // confirm before submitApplication runs.
                        if(!StringUtils.isEmpty(title)){
                            DialogUtils.showConfirmDialog(CallerContactActivity.this,"邀请码验证","邀请码属于\"" + title + "\",确认绑定该公会吗？","确定", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    // Confirming submits with the code still in the field, so the
                                    // checked code is the one sent.
                                    submitApplication();
                                }
                            },"取消", new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Cancelling only closes the dialog; the code stays and
                                    // nothing is submitted.
                                    dialog.dismiss();
                                }
                            });
                        }else{
                            // Clearing the rejected code means the next tap on complete submits
                            // without a code.
                            etInviteCode.setText("");
                            ToastUtils.showLong(info.getResponseMsg("该邀请码不存在，请确认后填写"));
                        }
                    }

                    @Override
                    public void onFailure(boolean isFormCache, IResponseInfo info) {
                        hideLoading();
                        // A failed check is handled like an unknown code: the message is shown and
                        // the field cleared.
                        ToastUtils.showLong(info.getResponseMsg("该邀请码不存在，请确认后填写"));
                        etInviteCode.setText("");
                    }

                });

    }





    /**
     * Required by TextWatcher; only afterTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // More than four characters enables complete: "1234" keeps it disabled, "12345" enables
        // it.
        if (etContact.length() > 4) {
            tvComplete.setEnabled(true);
        } else {
            tvComplete.setEnabled(false);
        }
    }
}
