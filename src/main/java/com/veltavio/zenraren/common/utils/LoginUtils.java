package com.veltavio.zenraren.common.utils;

import com.veltavio.zenraren.common.helper.AccountHelper;

/**
 * Login state of the old stack, read from the one account store.
 */
public final class LoginUtils {

    private LoginUtils() {
    }

    public static boolean isLogin() {
        return AccountHelper.getInstance().isLoggedIn();
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /** Logs out: the account is forgotten by both stacks. */
    public static void clearLoginInfo() {
        AccountHelper.getInstance().clear();
    }
}
