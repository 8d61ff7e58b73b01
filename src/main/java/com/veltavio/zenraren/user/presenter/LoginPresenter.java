package com.veltavio.zenraren.user.presenter;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.callback.SimpleCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.ToastUtils;
import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.user.api.NicknameApi;
import com.veltavio.zenraren.user.bean.AccountInfo;
import com.veltavio.zenraren.user.view.LoginView;

import org.json.JSONObject;

/**
 * Login by phone: asks for a verification code (SMS or voice), logs in by code or by password,
 * keeps the account that the server answers and tells the login screen.
 */
public class LoginPresenter {

    private final LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * @param isSms true for an SMS code (the get-code button), false for a voice call (the tip
     *              shown when no SMS arrives)
     */
    public void requestVerificationCode(String phone, boolean isSms) {
        NicknameApi.sendVerifyCode(phone, 0, isSms ? "sms" : "voice", new SimpleCallback<Object>() {
            @Override
            public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                ToastUtils.showShort(responseInfo.getResponseMsg("获取验证码失败"));
            }
        });
    }

    /** An unknown phone answers is_exists "0": the screen then opens registration. */
    public void loginByCode(String phone, String code, String token) {
        NicknameApi.loginByVerify(phone, code, token, new LoginCallback() {
            @Override
            void onLoggedIn(AccountInfo info, IResponseInfo responseInfo) throws Exception {
                JSONObject data = responseInfo.getDataObject();
                boolean isExists = data == null || !"0".equals(data.optString("is_exists"));
                if (isExists) {
                    saveAccount(info);
                }
                view.onLoginResult(info, isExists);
            }
        });
    }

    /** The password as StringUtils.entryPassword makes it. */
    public void loginByPassword(String phone, String password, String token) {
        NicknameApi.login(phone, password, token, new LoginCallback() {
            @Override
            void onLoggedIn(AccountInfo info, IResponseInfo responseInfo) {
                saveAccount(info);
                view.onLoginSuccess(info);
            }
        });
    }

    /**
     * Keeps a logged-in account where both stacks read it: the ticket, uuid, nickname, avatar and
     * sex in BaseAccountHelper, the phone in UserAccountInfo, its flags in AccountHelper. Each login here is by
     * phone (or a registration with one), so the phone is bound, as both stacks' bind-phone gates read it.
     */
    public static void saveAccount(AccountInfo info) {
        BaseAccountHelper base = BaseAccountHelper.getInstance();
        base.setTicketId(info.getTicketId());
        base.setAccountId(info.getAccountUuid());
        base.setNickName(info.getNickname());
        base.setAccountAvatar(info.getAvatar());
        base.setSexType(info.getSexType());
        base.setAccountType(1);
        AccountHelper.getInstance().setCheckMobile("1".equals(info.getIsCheckMobile()));
        AccountHelper.getInstance().setBindMobile(true);
        UserAccountInfo.getInstance().setMobile(info.getMobile());
        AccountHelper.getInstance().setZhimaCertification(info.getZhimaCertification());
        AccountHelper.getInstance().setCertifyStatus("");  // an account before (its ticket ended elsewhere) leaves its mark: this one's comes above
        AccountHelper.getInstance().setCallHost(false);  // so does a host's: this one's call status says whether it is one
    }

    /** Shows the loading state around a login request and the server's message on failure. */
    private abstract class LoginCallback extends GsonCallBack<AccountInfo> {

        /** The answer's type is named here: the subclasses made from this one carry no type argument of their own. */
        LoginCallback() {
            super(AccountInfo.class);
        }

        abstract void onLoggedIn(AccountInfo info, IResponseInfo responseInfo) throws Exception;

        @Override
        public void onStart(boolean isCache) {
            super.onStart(isCache);
            view.onLoadingChanged(true);
        }

        @Override
        public void onSuccess(boolean isCache, AccountInfo info, IResponseInfo responseInfo) {
            view.onLoadingFinished();
            try {
                onLoggedIn(info == null ? new AccountInfo() : info, responseInfo);
            } catch (Exception e) {
                ToastUtils.showShort("登录失败，请重新尝试");
            }
        }

        @Override
        public void onFailure(boolean isCache, IResponseInfo responseInfo) {
            view.onLoadingFinished();
            ToastUtils.showShort(responseInfo.getResponseMsg("网络异常，请重新尝试"));
        }
    }
}
