/*
 * Logs a user in by account and password, by account and verification code, by a WeChat
 * authorization code, or by registering a WeChat profile as a new account. Each flow posts one
 * request and reacts to the parsed reply through ThirdAccountView and page routing. It implements
 * ThirdLoginCallback, so these flows start when the login UI calls those callback methods. The
 * last result sits in static fields shared by all instances. Each of the four request methods
 * wipes these fields first, and saveCurrentUser() or getCurrentUser() read them later, for example
 * after the profile edit page was opened because details were missing.
 */
package com.veltavio.zenraren.module.user.presenter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.common.callback2.GsonLoadingCallback;
import com.veltavio.common.config.UserApi;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.ui.BindPhonePrefs;
import com.veltavio.zenraren.helper.UserInfoSaver;
import com.veltavio.zenraren.module.user.contract.ThirdPartyContract.ThirdAccountView;
import com.veltavio.zenraren.module.user.contract.ThirdPartyContract.ThirdLoginCallback;
import com.veltavio.zenraren.module.user.contract.callback.LoginCallback;
import com.veltavio.zenraren.module.user.model.ThirdInfo;
import com.veltavio.zenraren.module.user.model.UserInfo;

public class LoginPresenter implements ThirdLoginCallback {
    // Result of the last login, kept so that saveCurrentUser() can store it later
    private static UserInfo currentUser;
    /**
     * Set only when a WeChat reply says the account is already bound, or after registration; a
     * reply for an unbound account is passed to view.bindThird and is not stored.
     */
    private static ThirdInfo thirdInfo;
    /**
     * Account name of the latest password or code login; the WeChat flows clear it and never set
     * it, which steers saveCurrentUser() to the save without a token for them.
     */
    private static String loginName;
    Context context;
    ThirdAccountView view;
    LoginCallback callback;
    /**
     * When true, a login whose account has no bound phone always opens phone binding, rather than
     * only on the first prompt; see handleBindPhone.
     */
    boolean needBindPhone;

    public LoginPresenter(Context activity, ThirdAccountView view) {
        this.view = view;
        this.context = activity;
        // Clears the static results so a new screen does not start with a user left by an earlier
        // instance.
        clearState();
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
    public void setNeedBindPhone(boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public void setView(ThirdAccountView view) {
        this.view = view;
    }

    @Override
    public void onBindSuccess(final String account, String password) {
        clearState();
        // Must come after clearState(), which nulls loginName; saveCurrentUser() later uses it to
        // save the user together with the token.
        loginName = account;
        String md5Password = StringUtils.md5(password);
        OkHttpUtils.post(UserApi.loginUrl)
                .params("login_name", account)
                .params("password", md5Password)
                .execute(new GsonLoadingCallback<UserInfo>() {

                    @Override
                    public void onSuccess(boolean f, @Nullable UserInfo data, @NonNull IResponseInfo responseInfo) {
                        handleLoginResult(f, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        // When invalid, a toast appears only if the server message is non-empty;
                        // otherwise a fixed text is shown. Loading is hidden in both cases.
                        if (invalid) {
                            if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                                ToastUtils.showShort(responseInfo.getResponseMsg());
                            }
                        }else {
                            ToastUtils.showShort("网络异常，请重新尝试");
                        }
                        view.hideLoading();
                    }

                    public void handleLoginResult(boolean f, @Nullable UserInfo data, @NonNull IResponseInfo responseInfo) {
                        // Stored even when data is null or details are missing, so that
                        // saveCurrentUser() can store it later.
                        currentUser = data;
                        // Missing details open the profile edit page and skip saving here, so the
                        // account is stored only if saveCurrentUser() is called afterwards.
                        if(UserInfoSaver.needSetDetails(data)) {
                            UserRouter.openPersonalInfoEditWithFlag(true);
                        }else {
                            UserInfoSaver.saveUserInfoWithToken(account, data);
                            view.showLoading();
                        }
                    }
                }.showLoading(context));
    }

    @Override
    public void onUnbind(final String account, String verify) {
        clearState();
        loginName = account;
        OkHttpUtils.post(UserApi.loginByVerifyUrl)
                .params("login_name", account)
                .params("verify", verify)
                .execute(new GsonLoadingCallback<UserInfo>() {

                    @Override
                    public void onSuccess(boolean f, @Nullable UserInfo data, @NonNull IResponseInfo responseInfo) {
                        handleLoginResult(f, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        if (invalid) {
                            if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                                ToastUtils.showShort(responseInfo.getResponseMsg());
                            }
                        }else {
                            ToastUtils.showShort("网络异常，请重新尝试");
                        }
                        view.hideLoading();
                    }

                    public void handleLoginResult(boolean f, @Nullable UserInfo data, @NonNull IResponseInfo responseInfo) {
                        currentUser = data;
                        if(UserInfoSaver.needSetDetails(data)) {
                            UserRouter.openPersonalInfoEditWithFlag(true);
                        }else {
                            UserInfoSaver.saveUserInfoWithToken(account, data);
                            view.showLoading();
                        }
                    }
                }.showLoading(context));
    }

    @Override
    public void onError(final String code) {
        clearState();
        OkHttpUtils.post(UserApi.weChatLoginUrl)
                .params("code", code)
                .execute(new GsonLoadingCallback<ThirdInfo>() {

                    @Override
                    public void onSuccess(boolean f, @Nullable ThirdInfo data, @NonNull IResponseInfo responseInfo) {
                        handleThirdLogin(f, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        if (invalid) {
                            if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                                // Unlike the other flows, this toast appends the code to the
                                // server message.
                                ToastUtils.showShort(responseInfo.getResponseMsg() + code);
                            }
                        }else {
                            ToastUtils.showShort("网络异常，请重新尝试");
                        }
                        view.hideLoading();
                    }

                    public void handleThirdLogin(boolean f, @Nullable ThirdInfo data, @NonNull IResponseInfo responseInfo) {
                        // A null reply only hides loading, and no state is stored.
                        if(data == null) {
                            view.hideLoading();
                            return;
                        }
                        // An account that is not yet bound goes to view.bindThird without being
                        // stored, so saveCurrentUser() finds nothing from this reply.
                        if(!data.isBindInfo()) {
                            view.bindThird(data);
                        }else {
                            thirdInfo = data;
                            if(UserInfoSaver.needSetDetails(data)) {
                                UserRouter.openPersonalInfoEditWithFlag(true);
                            }else {
                                UserInfoSaver.saveThirdInfo(data);
                                view.showLoading();
                                // Phone binding is checked only after the third-party account has
                                // been saved.
                                handleBindPhone(data);
                            }
                        }
                    }
                }.showLoading(context));
    }

    // Opens phone binding when required, otherwise only the first time
    private void handleBindPhone(ThirdInfo data) {
        if(!data.isBindPhone()) {
            if(needBindPhone) {
                UserRouter.openBindPhone();
            }else if(!BindPhonePrefs.shouldShowBindPhone()){
                UserRouter.openBindPhone();
                BindPhonePrefs.setShouldShowBindPhone(true);
            }

        }
    }
    @Override
    public void onThirdInfo(ThirdInfo info) {
        clearState();
        OkHttpUtils.post(UserApi.thirdRegUrl)
                .params("nickname", info.getNickname())
                .params("sex", info.getSexType())
                .params("defined_avatar", info.getAvatar())
                .params("type", "WeChat")
                .params("open_id", info.getOpenId())
                .params("union_id", info.getUnionId())
                .execute(new GsonLoadingCallback<ThirdInfo>() {

                    @Override
                    public void onSuccess(boolean f, @Nullable ThirdInfo data, @NonNull IResponseInfo responseInfo) {
                        handleThirdRegister(f, data, responseInfo);
                    }

                    @Override
                    public void onFailure(boolean invalid, @NonNull IResponseInfo responseInfo) {
                        if (invalid) {
                            if (!StringUtils.isEmpty(responseInfo.getResponseMsg())) {
                                ToastUtils.showShort(responseInfo.getResponseMsg());
                            }
                        }else {
                            ToastUtils.showShort("网络异常，请重新尝试");
                        }
                        view.hideLoading();
                    }

                    public void handleThirdRegister(boolean f, @Nullable ThirdInfo data, @NonNull IResponseInfo responseInfo) {
                        if(data == null) {
                            view.hideLoading();
                            return;
                        }
                        // Unlike the WeChat login reply, the registration reply is stored without
                        // checking isBindInfo.
                        thirdInfo = data;
                        if(UserInfoSaver.needSetDetails(data)) {
                            UserRouter.openPersonalInfoEditWithFlag(true);
                        }else {
                            UserInfoSaver.saveThirdInfo(data);
                            view.showLoading();
                            handleBindPhone(data);
                        }
                    }
                }.showLoading(context));
    }

    /**
     * Resets all three static results. It runs at construction and at the start of each request,
     * so results from an earlier login are not saved along with a new one.
     */
    private void clearState() {
        currentUser = null;
        thirdInfo = null;
        loginName = null;
    }

    /**
     * The plain login result takes precedence over the third-party one, and either is saved with
     * the token when loginName is set. Example: a password login that took the profile edit branch
     * leaves currentUser and loginName set, so saveUserInfoWithToken(loginName, currentUser) runs.
     */
    public static void saveCurrentUser() {
        if(currentUser != null) {
            if(!TextUtils.isEmpty(loginName)) {
                UserInfoSaver.saveUserInfoWithToken(loginName, currentUser);
            }else {
                UserInfoSaver.saveUserInfo(currentUser);
            }
        }else if(thirdInfo != null){
            if(!TextUtils.isEmpty(loginName)) {
                UserInfoSaver.saveUserInfoWithToken(loginName, thirdInfo);
            }else {
                UserInfoSaver.saveThirdInfo(thirdInfo);
            }
        }
    }

    /**
     * Returns thirdInfo through the UserInfo type, which compiles only because ThirdInfo is a
     * UserInfo; the result is null when no login has left a result since the last clear.
     */
    public static UserInfo getCurrentUser() {
        if(currentUser != null)return currentUser;
        if(thirdInfo != null)return thirdInfo;
        return null;
    }

}
