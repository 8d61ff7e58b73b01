/*
 * Reads and writes a single boolean flag, key show_bind_phone, in the user-scoped preference store
 * that SpHelper returns.
 */
package com.veltavio.common.ui;

import com.zenraren.base.util.SpHelper;

public class BindPhonePrefs {

    public static boolean shouldShowBindPhone() {
        return SpHelper.getUserSp().getBoolean("show_bind_phone");
    }

    public static void setShouldShowBindPhone(boolean shouldShow) {
        SpHelper.getUserSp().put("show_bind_phone", shouldShow);
    }
}
