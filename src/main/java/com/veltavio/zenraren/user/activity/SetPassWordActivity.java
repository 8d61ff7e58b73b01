/*
 * Lets the user set an account password. The two edit fields are checked by validateInputs, and
 * only when they pass does submitPassword post the encoded password with the user's ticket to
 * ApiUrls.SET_PASSWORD. onOtherClick reacts to the commit button by running validation and then
 * submission, in that order. newPassword is set only by a successful validation, so submitPassword
 * depends on that order. Success shows a dialog and posts EventThirdAccountInfo; failure toasts
 * the server message.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.api.ApiUrls;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.event.EventThirdAccountInfo;

import java.util.HashMap;

/*
* 设置密码
* */
public class SetPassWordActivity extends BaseActivity {

    private EditText newPasswordEdit;// 新密码编辑
    private EditText confirmPasswordEdit;// 新密码确认编辑
    private Button commitButton;// 提交按钮

    /**
     * Set only when both fields pass validation and match; submitPassword reads it.
     */
    private String newPassword;// 新密码

    /**
     * Life: onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_set_password);

        // 设置标题
        setTitle("设置密码");

        // 显示后退按钮
        showBackButton();

        // 初始化控件
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // 获取编辑框
        newPasswordEdit = (EditText) findViewById(R.id.editNewPassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.editConfirmNewPassword);

        // 获取提交
        commitButton = (Button) this.findViewById(R.id.btnCommit);

        // 绑定点击事件
        commitButton.setOnClickListener(this);
    }

    /**
     * Checks stop at the first failure, which is toasted with focus moved to the field at fault.
     * The order is: empty new field, empty confirm field, new length outside 6 to 18 inclusive,
     * confirm length outside that range, then a mismatch. Example: "abc12" (5 characters) clears
     * only the new field; "abc123" against "abc124" clears both. Returns true only when every
     * check passes.
     */
    private boolean validateInputs() {
        boolean validate = false;
        // 非空及长度校验
        if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(newPasswordEdit).toString())) {
            ToastUtils.showShort("密码不能为空");
            newPasswordEdit.requestFocus();
        } else if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(confirmPasswordEdit).toString())) {
            ToastUtils.showShort("确定密码不能为空");
            confirmPasswordEdit.requestFocus();
        } else if (!(VdsAgent.trackEditTextSilent(newPasswordEdit).toString().length() >= 6 && VdsAgent.trackEditTextSilent(newPasswordEdit).toString().length() <= 18)) {
            ToastUtils.showShort("新密码长度应为 6~18 位，请重试");
            newPasswordEdit.setText("");
            newPasswordEdit.requestFocus();
        } else if (!(VdsAgent.trackEditTextSilent(confirmPasswordEdit).toString().length() >= 6 && VdsAgent.trackEditTextSilent(confirmPasswordEdit).toString().length() <= 18)) {
            ToastUtils.showShort("新密码长度应为 6~18 位，请重试");
            confirmPasswordEdit.setText("");
            confirmPasswordEdit.requestFocus();
        } else {
            newPassword = VdsAgent.trackEditTextSilent(newPasswordEdit).toString();
            if (!newPassword.equals(VdsAgent.trackEditTextSilent(confirmPasswordEdit).toString())) {
                ToastUtils.showShort("两次输入密码不一致，请重试");
                newPasswordEdit.setText("");
                confirmPasswordEdit.setText("");
                newPasswordEdit.requestFocus();
            } else {
                validate = true;
            }
        }
        return validate;
    }

    /**
     * The password is sent through StringUtils.entryPassword, not as typed. Any exception thrown
     * while building or starting the request lands in the catch and is shown as a network-failure
     * toast.
     */
    private void submitPassword() {
        try {
            HashMap params = new HashMap();
            params.put("password", StringUtils.entryPassword(newPassword));
            params.put("ticket_id", AccountHelper.getInstance().getTicket());

            OkHttpUtils.post(ApiUrls.SET_PASSWORD)
                    .params(params)
                    .execute(new BaseCallback<Object>() {

                        @Override
                        public void onStart(boolean fromCache) {
                            super.onStart(fromCache);
                            showLoading(true);
                        }

                        // The body is never parsed, so onSuccess always receives null and only the
                        // callback being reached signals success.
                        @Override
                        public Object parseResponse(boolean fromCache, IResponseInfo rawResponse) throws Exception {
                            return null;
                        }

                        @Override
                        public void onSuccess(boolean fromCache, Object o, IResponseInfo rawResponse) {
                            hideLoading();
                            showMessageDialog("密码设置成功，你可以通过昵称和密码登录配配哦~", true);
                            // Posted after the success dialog is shown, so that other screens can
                            // react to the new password.
                            EventBusUtils.post(new EventThirdAccountInfo(3, ""));
                        }

                        @Override
                        public void onFailure(boolean fromNetwork, IResponseInfo rawResponse) {
                            hideLoading();
                            ToastUtils.showShort(rawResponse.getResponseMsg());
                        }
                    });
        } catch (Exception e) {
            ToastUtils.showShort("设置密码失败，请检查网络后再试");
            e.printStackTrace();
        }
    }

    /**
     * 其他点击处理
     */
    @Override
    protected void onOtherClick(View v) {
        // Only the commit button is handled; any other view that reaches here is ignored.
        if (v.equals(commitButton)) {
            if (validateInputs()) {
                submitPassword();
            }
        }
    }
}
