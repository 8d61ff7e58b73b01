/*
 * Lets the user edit their nickname. The screen starts from the nickname passed in the intent and
 * fetches rate info that says whether a change is allowed now. A save from the top-right button
 * validates locally before sending the update. When the rate info says changes are not enabled,
 * the save button is disabled and validation also refuses. A successful update stores the server's
 * nickname in AccountHelper and closes the screen, and failures show a message chosen from the
 * response status.
 */
package com.veltavio.zenraren.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.veltavio.zenraren.common.activity.BaseActivity;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.user.R;
import com.veltavio.zenraren.user.parser.FriendListParser;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.NickNameRateInfo;
import com.veltavio.zenraren.user.bean.XjbAccountInfo;

@Instrumented
public class ChangeNicknameActivity extends BaseActivity {
    private EditText nicknameInput;
    private Button saveButton;
    private Button deleteButton;
    /**
     * Comes from the "intent_nickname" extra and is placed in the field before the text watcher is
     * attached.
     */
    private String originalNickname;
    private TextView rateTextView;
    private TextView changeTimeTextView;
    /**
     * Null until the rate request succeeds. While it is null, validation skips the rate check.
     */
    private NickNameRateInfo nickNameRate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_nickname);
        setTitle("昵称");
        showBackButton();
        setTopRightStyledText("保存");

        originalNickname = getIntent().getStringExtra("intent_nickname");

        initView();
        loadNicknameRate();
    }

    private void initView() {
        saveButton = (Button) findViewById(R.id.top_right_button);
        deleteButton = (Button) findViewById(R.id.btnDeleteText);
        deleteButton.setOnClickListener(this);

        nicknameInput = (EditText) findViewById(R.id.tvNickName);
        nicknameInput.setText(originalNickname);

        nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is shown only while there is text. The initial setText runs
                // before this watcher exists, so the first visibility comes from the layout.
                if (s.length() == 0) {
                    deleteButton.setVisibility(View.GONE);
                } else {
                    deleteButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        rateTextView = (TextView) findViewById(R.id.tvChangeRate);
        changeTimeTextView = (TextView) findViewById(R.id.tvOldChangeTime);
    }

    /**
     * Returns true only if every check passes. Checks run in order: empty; all digits or
     * containing "@"; length over 16; failing StringUtils.isSpecialString; rate not enabled. The
     * first failure shows its own toast and returns false. For example, "12345" and "a@b" both
     * stop at the second check.
     */
    private boolean validateNickname() {

        if (StringUtils.isEmpty(VdsAgent.trackEditTextSilent(nicknameInput).toString())) {
            ToastUtils.showShort("昵称不能为空");
            nicknameInput.requestFocus();

        } else if (StringUtils.isNumeric(VdsAgent.trackEditTextSilent(nicknameInput).toString()) || VdsAgent.trackEditTextSilent(nicknameInput).toString().contains("@")) {
            ToastUtils.showShort("昵称不得为纯数字或带 @标志");
            nicknameInput.requestFocus();
        } else if (StringUtils.length(VdsAgent.trackEditTextSilent(nicknameInput).toString()) > 16) {
            ToastUtils.showShort("昵称过长，请重新输入");
            nicknameInput.requestFocus();
        } else if (!StringUtils.isSpecialString(VdsAgent.trackEditTextSilent(nicknameInput).toString())) {
            ToastUtils.showShort(getString(R.string.account_nickname_incorrect));
            nicknameInput.requestFocus();
        } else if (nickNameRate != null && !nickNameRate.isNickNameEnable()) {
            // Unlike the other checks, this one keeps the focus where it is.
            ToastUtils.showShort("离上次修改时间太近，您不能修改昵称");
        } else {
            return true;
        }

        return false;
    }


    private void loadNicknameRate() {
        NicknameApi.getNicknameRate(new BaseCallback<NickNameRateInfo>() {
            @Override
            public NickNameRateInfo parseResponse(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
                return FriendListParser.parseNickNameRate(responseInfo);
            }

            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading();
            }

            @Override
            public void onSuccess(boolean isFromCache, NickNameRateInfo nickNameRateInfo, IResponseInfo responseInfo) {
                hideLoading();

                // The rate info is stored first, so that later validation can see whether changes
                // are enabled.
                nickNameRate = nickNameRateInfo;
                rateTextView.setText(nickNameRate.getTitle());
                changeTimeTextView.setText(nickNameRate.getSubtitle());

                // The save button is greyed with the no_pressed color. This callback never
                // re-enables it.
                if (!nickNameRate.isNickNameEnable()) {
                    saveButton.setClickable(false);
                    saveButton.setEnabled(false);
                    saveButton.setTextColor(getResources().getColor(R.color.no_pressed));
                }
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
                // A cache-flagged failure only shows the server message. Otherwise the loading
                // view is hidden and a network-error view is shown, using the error type from
                // ApiErrorInfo.
                if (isFromCache) {
                    ToastUtils.showShort(errorInfo.getResponseMsg());
                } else {
                    hideLoading();
                    showNetError(((ApiErrorInfo) errorInfo).getErrorType());
                }
            }
        });
    }

    private void saveNickname() {
        NicknameApi.updateNickname(VdsAgent.trackEditTextSilent(nicknameInput).toString(), new BaseCallback<XjbAccountInfo>() {
            @Override
            public XjbAccountInfo parseResponse(boolean isFromCache, IResponseInfo responseInfo) throws Exception {
                return FriendListParser.parseAccountInfo(responseInfo);
            }

            @Override
            public void onStart(boolean isFromCache) {
                super.onStart(isFromCache);
                showLoading();
            }

            @Override
            public void onSuccess(boolean isFromCache, XjbAccountInfo accountInfo, IResponseInfo responseInfo) {
                hideLoading();
                // The nickname returned by the server is stored, not the typed text.
                AccountHelper.getInstance().setNickname(accountInfo.getNickname());
                ToastUtils.showShort("昵称修改成功");

                finish();
            }

            @Override
            public void onFailure(boolean isFromCache, IResponseInfo errorInfo) {
                hideLoading();

                if (isFromCache) {
                    String message;

                    // Each known status uses the server message when it is non-null and falls back
                    // to its own string resource. An unknown status uses the server message only
                    // if it is non-empty, and otherwise a fixed text.
                    if ("nickname_invalid".equals(errorInfo.getResponseStatus())) {
                        message = (errorInfo.getResponseMsg() != null) ? errorInfo.getResponseMsg() : getString(R.string.account_nickname_incorrect);
                    } else if ("account_name_exists".equals(errorInfo.getResponseStatus())) {
                        message = (errorInfo.getResponseMsg() != null) ? errorInfo.getResponseMsg() : getString(R.string.xjb_account_name_exists);
                    } else if ("nickname_sensitive_words".equals(errorInfo.getResponseStatus())) {
                        message = (errorInfo.getResponseMsg() != null) ? errorInfo.getResponseMsg() : getString(R.string.account_nickname_sensitive);
                    } else {
                        message = StringUtils.isNotEmpty(errorInfo.getResponseMsg()) ? errorInfo.getResponseMsg() : "昵称修改失败，请骚候再试";
                    }

                    // Cache-flagged failures are shown in a message dialog. Other failures only
                    // get a toast.
                    showMessageDialog(message, false);
                } else {
                    hideLoading();

                    ToastUtils.showShort("昵称修改失败，请骚候再试");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // For request code 1, RESULT_OK reloads the rate and RESULT_CANCELED closes the
                // screen. Other codes and results are ignored.
                if (resultCode == RESULT_OK) {
                    loadNicknameRate();
                } else if (resultCode == RESULT_CANCELED) {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onOtherClick(View v) {
        // Only the clear button is handled here. Any other view routed to this method is ignored.
        if (v.equals(deleteButton)) {
            nicknameInput.setText("");
            deleteButton.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onTopRightClick(View v) {
        super.onTopRightClick(v);

        // Any exception during validation or while starting the save is printed and swallowed, so
        // no request is sent and the screen stays open.
        try {
            if (validateNickname()) {
                saveNickname();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRetryClick(View v) {
        super.onRetryClick(v);
        // onReload runs before the rate request is sent again.
        onReload();
        loadNicknameRate();
    }
}
