package com.veltavio.zenraren.module.user.contract;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Sending a verification code.
 */
public interface SmsCodeContract {

    /** "0" a text message, "1" a voice call. */
    @StringDef({"0", "1"})
    @Retention(RetentionPolicy.SOURCE)
    @interface SendType {
    }

    interface Presenter {
        void sendCode(String phoneNum);
    }

    /** The screen that asked for the code. */
    interface LoginCallback {
        void onSendCodeSuccess();

        /** The send failed; the screen can offer it again. */
        void onSendCodeFailure();
    }
}
