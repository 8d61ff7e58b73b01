/*
 * Screen for entering a phone number and a password, with a toggle to show or hide the password
 * and links to the forgotten-password screen and back. Each edit in either field re-evaluates the
 * submit button, which is enabled only while the phone text has at least 11 characters and the
 * password is not empty.
 */
package com.veltavio.zenraren.user.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.router.ProfileRouter;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.listener.SimpleTextWatcher;

@Instrumented
public class ChangeMobileActivity extends BaseActivity {

    private EditText phoneInput, passwordInput;
    private TextView showPasswordToggle;
    private Button submitButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_change_mobile);

        hideHeader();
        initView();
    }

    private void initView() {
        submitButton = (Button) findViewById(R.id.btn_start_bind);
        submitButton.setOnClickListener(this);

        phoneInput = (EditText) findViewById(R.id.et_phone_input);
        // Both watchers call the same check, so the button state always reflects both fields after
        // any edit.
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }
        });

        passwordInput = (EditText) findViewById(R.id.et_pw_input);
        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSubmitState();
            }
        });

        showPasswordToggle = (TextView) findViewById(R.id.tv_show_pw);
        showPasswordToggle.setOnClickListener(this);

        findViewById(R.id.tv_forget_pw).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    /**
     * Enables the button while both fields hold valid input and disables it again when they no
     * longer do.
     */
    private void updateSubmitState() {
        int phoneLength = VdsAgent.trackEditTextSilent(phoneInput).toString().length();
        int passwordLength = VdsAgent.trackEditTextSilent(passwordInput).toString().length();

        // Only lengths are checked, not content. For example, a 10-character phone keeps the
        // button disabled, while 11 or more characters plus one password character enable it.
        if (phoneLength >= 11 && passwordLength > 0) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    protected void onOtherClick(View v) {
        int viewID = v.getId();

        if (viewID == R.id.tv_show_pw) {
            // The selected state means the password is currently visible. A tap while it is
            // selected masks the text again, and a tap otherwise shows it; then the state is
            // flipped.
            boolean currentIsHidden = showPasswordToggle.isSelected();
            passwordInput.setTransformationMethod(currentIsHidden ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
            // After the transformation is swapped, the cursor is put back at the end of the text.
            passwordInput.setSelection(VdsAgent.trackEditTextSilent(passwordInput).toString().length());
            showPasswordToggle.setSelected(!currentIsHidden);

        } else if (viewID == R.id.btn_start_bind) {

        } else if (viewID == R.id.tv_forget_pw) {
            ProfileRouter.openForgetPassword();
        } else if (viewID == R.id.iv_back) {
            finish();
        }
    }
}
