/*
 * Process-wide singleton that holds whether the user accepted playing over mobile data. The flag
 * starts false and is kept only in memory, so it resets whenever the process starts again.
 */
package com.zenraren.base.state;

public class StateHolder {
    private static StateHolder instance = new StateHolder();
    private boolean mobileDataPlayAccepted = false;

    private StateHolder() {
    }

    public static StateHolder getInstance() {
        return instance;
    }

    public boolean isMobileDataPlayAccepted() {
        return mobileDataPlayAccepted;
    }

    public void setMobileDataPlayAccepted(boolean mobileDataPlayAccepted) {
        this.mobileDataPlayAccepted = mobileDataPlayAccepted;
    }
}
