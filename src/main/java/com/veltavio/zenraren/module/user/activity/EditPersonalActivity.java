package com.veltavio.zenraren.module.user.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.mvp.activity.BaseBlankActivity;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.callback2.LoadingCallback;
import com.veltavio.zenraren.R;
import com.veltavio.zenraren.module.user.model.UserInfo;
import com.veltavio.zenraren.module.user.presenter.LoginPresenter;
import com.zenraren.base.url.UrlBaseHelper;

/**
 * Route /user/personalInfoEdit (extra is_from_login): an account that logged in without a nickname or
 * sex sets them here; the login that LoginPresenter holds is kept once they are saved.
 */
public class EditPersonalActivity extends BaseBlankActivity {

    private static final String UPDATE_NICKNAME = UrlBaseHelper.accountApiUrl + "/Account/updateNickname";
    private static final String UPDATE_SEX = UrlBaseHelper.accountApiUrl + "/Account/updateSex";

    /** The editor that is open, if any. */
    private static EditPersonalActivity opened;

    /**
     * Makes the given editor the open one; with null (the navigation screen at its start, when a
     * login has gone through) an editor still open is closed.
     */
    public static void initView(EditPersonalActivity activity) {
        if (activity == null && opened != null && !opened.isFinishing()) {
            opened.finish();
        }
        opened = activity;
    }

    private EditText nicknameInput;
    private RadioGroup sexGroup;
    /** The sex the server has taken from this editor, if any. */
    private String savedSex;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_activity_edit_personal);
        nicknameInput = (EditText) findViewById(R.id.etEditNickname);
        sexGroup = (RadioGroup) findViewById(R.id.rgEditSex);
        // what the account has so far: the login in hand's, else (opened by its route alone) the logged-in account's
        UserInfo user = LoginPresenter.getCurrentUser();
        nicknameInput.setText(user == null ? UserAccountInfo.getInstance().getNickName() : user.getNickname());
        String sex = user == null ? UserAccountInfo.getInstance().getSexType() : user.getSexType();
        sexGroup.check("1".equals(sex) ? R.id.rbEditMale : "2".equals(sex) ? R.id.rbEditFemale : -1);
        findViewById(R.id.btnEditSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        initView(this);
    }

    private void save() {
        final String nickname = nicknameInput.getText().toString().trim();
        int checked = sexGroup.getCheckedRadioButtonId();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showShort("请输入昵称");
            return;
        }
        if (checked == -1) {
            ToastUtils.showShort("请选择性别");
            return;
        }
        final String sex = checked == R.id.rbEditMale ? "1" : "2";
        UserInfo user = LoginPresenter.getCurrentUser();
        // opened from the own page's menu there is no login in hand: the logged-in account edits itself
        final String ticket = user == null ? UserAccountInfo.getInstance().getTicketId() : user.getTicketId();
        // the sex first: it is set once, and a saved name can't be sent again for a while, so a refused sex saves nothing
        if (sex.equals(savedSex)) {
            updateNickname(ticket, nickname);
            return;
        }
        OkHttpUtils.post(UPDATE_SEX).params("ticket_id", ticket).params("sex_type", sex)
                .execute(new LoadingCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        savedSex = sex;
                        updateNickname(ticket, nickname);
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg());
                    }
                }.showLoading(this));
    }

    private void updateNickname(final String ticket, final String nickname) {
        OkHttpUtils.post(UPDATE_NICKNAME).params("ticket_id", ticket).params("nickname", nickname)
                .execute(new LoadingCallback<Object>() {
                    @Override
                    public void onSuccess(boolean isCache, @Nullable Object data, @NonNull IResponseInfo responseInfo) {
                        LoginPresenter.saveCurrentUser();
                        finish();
                    }

                    @Override
                    public void onFailure(boolean isNetError, @NonNull IResponseInfo responseInfo) {
                        ToastUtils.showShort(responseInfo.getResponseMsg());
                    }
                }.showLoading(EditPersonalActivity.this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (opened == this) {
            opened = null;
        }
    }
}
