package com.veltavio.zenraren.module.user.contract;

import com.veltavio.zenraren.module.user.model.ThirdInfo;

/**
 * Login by a third-party account (WeChat) and by phone, as the new stack's login presenter runs it.
 */
public interface ThirdPartyContract {

    /** The screen of a third-party login. */
    interface ThirdAccountView {
        void showLoading();

        void hideLoading();

        /** The third-party account has no account here yet: the screen asks to bind or register it. */
        void bindThird(ThirdInfo info);
    }

    /** The steps of a login that the presenter answers. */
    interface ThirdLoginCallback {
        /** Log in with phone (or account) and password. */
        void onBindSuccess(String account, String password);

        /** Log in with phone and verification code. */
        void onUnbind(String account, String verify);

        /** The third-party authorization gave this code. */
        void onError(String code);

        /** Register the third-party account with its profile. */
        void onThirdInfo(ThirdInfo info);
    }
}
