/*
 * Collects an avatar, nickname, sex type and password to finish registering a phone number. The
 * avatar comes through CameraHelper, whose onAvatarPicked callback stores the local path. The sex
 * type comes from SelectSexTypeDialogFragment through onSexTypeSelected. A confirm click validates
 * the fields in a fixed order, then hands the avatar path to
 * CompleteInfoPresenter.prepareRegister. When onAvatarUploaded later delivers a url, the fields
 * are read again and presenter.register is called. onRegisterSuccess closes the screen, posts the
 * login event and routes onward using the launching intent's extras.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evterix.lib.okhttp.utils.StringUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.manager.FollowManager;
import com.veltavio.zenraren.common.event.EventAccountLogin;
import com.veltavio.zenraren.common.api.RouterPaths;
import com.veltavio.zenraren.common.helper.CameraHelper;
import com.veltavio.zenraren.common.router.PageRouter;
import com.veltavio.zenraren.common.utils.SexUtils;
import com.veltavio.zenraren.common.utils.ActionUtils;
import com.veltavio.zenraren.common.utils.EventBusUtils;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.callback.CompleteInfoCallback;
import com.veltavio.zenraren.user.callback.SexTypeCallback;
import com.veltavio.zenraren.user.fragment.SelectSexTypeDialogFragment;
import com.veltavio.zenraren.user.listener.SimpleTextWatcher;
import com.veltavio.zenraren.user.presenter.CompleteInfoPresenter;

/**
 * Explain: 填写个人信息
 */
@Instrumented
public class CompleteInfoActivity extends BaseActivity implements CameraHelper.AvatarPickCallback, CompleteInfoCallback, SexTypeCallback {
    /**
     * Filled by ARouter injection from the "phoneNum" extra. It is package-private so the
     * generated injector can assign it directly.
     */
    String phoneNum;
    ImageView avatarView;
    EditText nicknameInput;
    TextView sexTypeView;
    EditText passwordInput;
    TextView showPasswordView;
    TextView clearPasswordView;
    Button confirmButton;

    private CameraHelper cameraHelper;
    CompleteInfoPresenter presenter;
    private String sexType;

    private String avatarPath;
    /**
     * Source string delivered by the ActionUtils callback and passed as the last argument of
     * register. It stays null if that callback has not fired.
     */
    private String extra;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_complete_info);
        // Must run before anything reads phoneNum, since that field is only set by this injection.
        ARouter.getInstance().inject(this);
        hideHeader();
        initWidgets();
        ActionUtils.registerCallback(this, new ActionUtils.Callback() {
            @Override
            public void onResult(int mainThread) {

            }

            @Override
            public void onResult(int mainThread, String source) {
                extra = source;
            }
        });
        setSwipeBackEnabled(false);
    }

    private void initWidgets() {
        cameraHelper = new CameraHelper(CompleteInfoActivity.this, this);
        presenter = new CompleteInfoPresenter(this);

        avatarView = findViewById(R.id.ivAddAccountAvatar);
        avatarView.setOnClickListener(this);
        nicknameInput = findViewById(R.id.etInputNickname);
        sexTypeView = findViewById(R.id.btnSelectSexType);
        sexTypeView.setOnClickListener(this);
        passwordInput = findViewById(R.id.etInputPassword);
        showPasswordView = findViewById(R.id.tvShowInputPassword);
        showPasswordView.setOnClickListener(this);
        clearPasswordView = findViewById(R.id.tvClearInputPassword);
        clearPasswordView.setOnClickListener(this);
        confirmButton = findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);

        // Shows the clear control only while the password has at least one character.
        passwordInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                clearPasswordView.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
            }
        });

        nicknameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // StringUtils.length supplies the measure used against the limit of 16. When it is
                // exceeded, trailing characters are removed until the text fits, and the result is
                // set once.
                int maxLen = 16;
                if (StringUtils.length(nicknameInput.getText().toString()) > maxLen) {
                    String cut = nicknameInput.getText().toString();
                    while (StringUtils.length(cut) > maxLen) {
                        cut = cut.substring(0, cut.length() - 1);
                    }
                    // setText re-enters this watcher, but the shortened text is already within the
                    // limit, so the branch is skipped and the watcher does not loop.
                    nicknameInput.setText(cut);
                    // Keeps the cursor at the end after the text is replaced.
                    nicknameInput.setSelection(nicknameInput.getText().toString().length());
                }
            }
        });
    }

    @Override
    protected void onOtherClick(View v) {
        int vId = v.getId();
        if (vId == R.id.ivAddAccountAvatar) {
            cameraHelper.pickPhoto();

        } else if (vId == R.id.btnSelectSexType) {
            showSexTypeDialog();

        } else if (vId == R.id.tvShowInputPassword) {
            // The toggle's selected state mirrors whether the password is currently shown in plain
            // text.
            if (!showPasswordView.isSelected()) {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.getText().toString().length());
                showPasswordView.setSelected(true);
            } else {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setSelection(passwordInput.getText().toString().length());
                showPasswordView.setSelected(false);
            }

        } else if (vId == R.id.tvClearInputPassword) {
            passwordInput.setText("");

        } else if (vId == R.id.tvLoginAgreement) {
            PageRouter.open(RouterPaths.LOGIN_AGREEMENT, "");

        } else if (vId == R.id.btnConfirm) {
            // The avatar is checked first, so the other fields are only validated once a picture
            // has been picked.
            if (TextUtils.isEmpty(avatarPath)) {
                ToastUtils.showShort(R.string.complete_info_please_upload_avatar);

            } else {
                String password = passwordInput.getText().toString();
                String nickname = nicknameInput.getText().toString();

                if (nickname.length() <= 0) {
                    ToastUtils.showShort(R.string.complete_info_input_nickname);
                    nicknameInput.requestFocus();

                } else if (StringUtils.isNumeric(nickname) || nickname.contains("@")) {
                    ToastUtils.showLong("昵称不得为纯数字或带 @标志");

                } else if (TextUtils.isEmpty(sexType)) {
                    ToastUtils.showShort(R.string.complete_info_please_select_sex_type);
                    showSexTypeDialog();

                } else if (password.length() <= 0) {
                    ToastUtils.showShort(R.string.complete_info_please_input_password);
                    passwordInput.requestFocus();
                } else if(password.length() < 6){
                    ToastUtils.showShort(getString(R.string.login_register_password_min_limit));
                    passwordInput.requestFocus();
                } else {
                    // Registration is not sent from here; it happens in onAvatarUploaded once a
                    // url is available.
                    presenter.prepareRegister(this, avatarPath);
                }
            }
        }
    }

    /**
     * 展开选择性别的界面
     */
    private void showSexTypeDialog() {
        SelectSexTypeDialogFragment fragment = SelectSexTypeDialogFragment.newInstance();
        fragment.setCallback(this);
        fragment.show(getSupportFragmentManager(), "SelectSexTypeDialogFragment");
    }

    @Override
    public void onRegisterSuccess() {
        // finish only schedules the close, so the event post, batchFollow and routing below still
        // run.
        setResult(RESULT_OK);
        finish();
        //通知登录成功的公告
        EventBusUtils.getInstance().post(new EventAccountLogin());
        FollowManager.batchFollow();
        // Forwards the extras of the intent that started this screen to PageRouter.open.
        PageRouter.open(getIntent().getExtras());
    }

    @Override
    public void onAvatarUploaded(String url) {
        // The values are read from the inputs again at this point, not carried over from the
        // confirm check.
        String password = passwordInput.getText().toString();
        String nickname = nicknameInput.getText().toString();
        presenter.register(phoneNum, password, nickname, sexType, url, extra);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // cameraHelper is created in initWidgets during onCreate; while it is null, the result is
        // not forwarded.
        if (cameraHelper != null) {
            cameraHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSexTypeSelected(String sexType) {
        this.sexType = sexType;
        // Any value that SexUtils.isMale rejects is shown as female. Passing zeros removes any
        // compound drawables the view had.
        sexTypeView.setText(getString(SexUtils.isMale(this.sexType) ? R.string.sex_type_male : R.string.sex_type_female));
        sexTypeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public void onAvatarPicked(Uri uri, boolean canCrop) {
        avatarView.setImageURI(uri);
        // Only the path part of the uri is kept, and this is what the confirm check and
        // prepareRegister use.
        avatarPath = uri.getPath();
    }

}
