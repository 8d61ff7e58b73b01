package com.veltavio.common.callback2;

import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.route.UserRouter;

/**
 * Gates an action behind an account check. The listener fires only when the check passes.
 * Otherwise the user is routed to the matching screen.
 */
public class LoginChecker {
    private LoginListener listener;

    public LoginChecker() {
    }

    public LoginChecker setListener(LoginListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Checks the login, then the phone binding. Logged out, the login opens; unbound, the bind-phone
     * screen opens; either way false is returned without notifying the listener.
     */
    public boolean checkLogined() {
        boolean isBind = UserAccountInfo.getInstance().isBinded();
        if (!UserAccountInfo.isUserLogined()) {
            UserRouter.loginWithTicketCheck(false);
            return false;
        } else if (!isBind) {
            UserRouter.openBindPhone();
        } else if (listener != null) {
            listener.onLogin();
        }
        return isBind;
    }

    public boolean checkLoginStatus() {
        boolean isLogin = UserAccountInfo.isUserLogined();
        if (!isLogin) {
            // Passes false to loginWithTicketCheck. The listener is not called on this path, even
            // after a later login.
            UserRouter.loginWithTicketCheck(false);
        } else if (listener != null) {
            listener.onLogin();
        }

        return isLogin;
    }

    public interface LoginListener {
        void onLogin();
    }
}
