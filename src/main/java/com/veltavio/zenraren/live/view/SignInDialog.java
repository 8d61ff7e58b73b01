/*
 * Shows the daily sign-in dialog titled 每日签到 and, once a bean with its info arrives, sets the
 * message to the number of days signed in a row, keeping the bean for later reads.
 */
package com.veltavio.zenraren.live.view;

import android.app.Activity;

import com.veltavio.zenraren.live.model.TodaySignInBean;

/** Today's sign-in: how many days in a row the user signed in. */
public class SignInDialog extends LiveTextDialog {

    private TodaySignInBean signInfo;

    public SignInDialog(Activity activity) {
        super(activity, "每日签到");
    }

    /**
     * Builds the dialog and shows it at once, so the message is set only after the dialog is
     * already on screen.
     */
    public static SignInDialog create(Activity activity) {
        SignInDialog dialog = new SignInDialog(activity);
        dialog.show();
        return dialog;
    }

    public void setData(TodaySignInBean bean) {
        setSignInfo(bean);
    }

    public void setSignInfo(TodaySignInBean bean) {
        signInfo = bean;
        // A null bean, or one without info, still replaces the stored bean but leaves the previous
        // message as it was.
        if (bean != null && bean.getInfo() != null) {
            setMessage("已连续签到 " + bean.getInfo().getTotal_count() + " 天");
        }
    }

    public TodaySignInBean getSignInfo() {
        return signInfo;
    }
}
