package com.veltavio.zenraren.user.view;

import com.veltavio.zenraren.user.bean.AccountInfo;

/**
 * What the login presenter tells the login screen.
 */
public interface LoginView {

    void onLoadingChanged(boolean show);

    void onLoadingFinished();

    /**
     * Answer of a login by code: an unknown phone (isExists false) goes on to registration.
     */
    void onLoginResult(AccountInfo accountInfo, boolean isExists);

    /**
     * The account is logged in and saved.
     */
    void onLoginSuccess(AccountInfo accountInfo);
}
