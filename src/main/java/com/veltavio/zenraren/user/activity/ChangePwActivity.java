/*
 * Lets the user change their password using two input fields, each with a tap-to-reveal toggle,
 * and a done button. Typing in either field calls updateButtonState, which enables the done button
 * once both fields have text. A click on done trims both values and runs checkInput. Only if that
 * passes does it call changePassword. Its callback shows a loading state, then either returns
 * RESULT_OK and closes the screen on success, or shows the server's message on failure.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.listener.SimpleTextWatcher;

/**
 * Explain: 修改选择密码
 */
@Instrumented
public class ChangePwActivity extends BaseActivity {

    private EditText oldPwInput;
    private EditText newPwInput;
    private TextView oldPwToggle;
    private TextView newPwToggle;
    private Button doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_change_pw);
        hideHeader();
        initPwViews();
    }

    /**
     * Wires the click listeners and text watchers. The done button, both toggles and the back
     * arrow all reach onOtherClick through the activity, which is the listener for each.
     */
    private void initPwViews() {
        doneButton = findViewById(R.id.btn_done);
        doneButton.setOnClickListener(this);

        oldPwInput = findViewById(R.id.et_old_pw_input);
        oldPwInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }
        });
        newPwInput = findViewById(R.id.et_new_pw_input);
        newPwInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateButtonState();
            }
        });

        oldPwToggle = findViewById(R.id.tv_show_old_pw);
        newPwToggle = findViewById(R.id.tv_show_new_pw);

        TextView oldPwHint = findViewById(R.id.tv_oldpw_input_hint);
        // Builds the label from the shared prompt followed by the old-password label, wrapped in a
        // font tag whose color is the c1_1 resource value, and renders it through Html.fromHtml.
        oldPwHint.setText(Html.fromHtml(getString(R.string.change_pw_input_please) +
                "<font color=" +
                getResources().getColor(R.color.c1_1) +
                ">" +
                getString(R.string.change_pw_old_pw) +
                "</font>"));

        TextView newPwHint = findViewById(R.id.tv_newpw_input_hint);
        newPwHint.setText(Html.fromHtml(getString(R.string.change_pw_input_please) +
                "<font color=" +
                getResources().getColor(R.color.c1_1) +
                ">" +
                getString(R.string.change_pw_new_pw) +
                "</font>"));

        oldPwToggle.setOnClickListener(this);
        newPwToggle.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Compares raw untrimmed lengths, so whitespace-only text counts as filled. It only ever
     * enables the button, so clearing a field afterwards leaves the button enabled.
     */
    private void updateButtonState() {
        int oldPw = oldPwInput.getText().toString().length();
        int newPw= newPwInput.getText().toString().length();
        if (oldPw > 0 && newPw > 0) {
            doneButton.setEnabled(true);
        }
    }

    @Override
    protected void onOtherClick(View v) {
        int vId = v.getId();
        if (vId == R.id.tv_show_old_pw) {
            // The toggle's selected state records whether the text is currently shown. A tap while
            // selected switches back to the masked password form and unselects; a tap while
            // unselected reveals the text and selects.
            boolean inputVisible = oldPwToggle.isSelected();
            oldPwInput.setTransformationMethod(inputVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            // Moves the cursor back to the end after the transformation change, so typing
            // continues after the existing text.
            oldPwInput.setSelection(oldPwInput.getText().toString().length());
            oldPwToggle.setSelected(!inputVisible);

        } else if (vId == R.id.tv_show_new_pw) {
            boolean inputVisible = newPwToggle.isSelected();
            newPwInput.setTransformationMethod(inputVisible ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            newPwInput.setSelection(newPwInput.getText().toString().length());
            newPwToggle.setSelected(!inputVisible);

        } else if (vId == R.id.btn_done) {
            // The trimmed values are what get validated and sent, so leading and trailing spaces
            // never reach the request.
            String oldPw = oldPwInput.getText().toString().trim();
            String newPw = newPwInput.getText().toString().trim();

            if (checkInput(oldPw, newPw)) {
                changePassword(oldPw, newPw);
            }
        } else if (vId == R.id.iv_back) {
            finish();

        }
    }

    /**
     * 修改密码
     *
     * @param oldPw
     * @param newPw
     */
    private void changePassword(String oldPw, String newPw) {
        // Both values pass through StringUtils.entryPassword before going to
        // NicknameApi.changePassword.
        NicknameApi.changePassword(StringUtils.entryPassword(oldPw), StringUtils.entryPassword(newPw), new BaseCallback<Object>() {
            @Override
            public void onStart(boolean fromCache) {
                super.onStart(fromCache);
                showLoading(true);
            }

            @Override
            public Object parseResponse(boolean fromCache, IResponseInfo responseInfo) throws Exception {
                // The response body is not parsed, so onSuccess receives null as its object.
                return null;
            }

            @Override
            public void onSuccess(boolean fromCache, Object o, IResponseInfo responseInfo) {
                hideLoading();
                ToastUtils.showShort("密码修改成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(boolean fromCache, IResponseInfo responseInfo) {
                hideLoading();
                // The toast text comes straight from the response's message.
                ToastUtils.showShort(responseInfo.getResponseMsg());
            }
        });
    }

    /**
     * 检测输入是否合法
     *
     * @param oldPw
     * @param newPw
     */
    private boolean checkInput(String oldPw, String newPw) {
        // Checks run in order and stop at the first failure, each showing its own toast. The new
        // password must be 6 to 18 characters inclusive after trimming. For example, "  abc  "
        // trims to length 3 and is rejected; only the new-password field is then cleared, and the
        // old one is kept.
        if (StringUtils.isEmpty(oldPw)) {
            ToastUtils.showShort("原密码不能为空");
            return false;

        } else if (StringUtils.isEmpty(newPw)) {
            ToastUtils.showShort("密码不能为空");
            return false;

        } else if (newPw.length() < 6 || newPw.length() > 18) {
            ToastUtils.showShort("新密码长度应为 6~18 位，请重试");
            newPwInput.setText("");
            return false;

        } else {
            return true;
        }
    }
}
