package com.veltavio.zenraren.live.view;

import android.app.Activity;

/** The bean recharge agreement: its title, shown before buying beans. */
public class LivePackageDialog extends LiveTextDialog {

    public LivePackageDialog(Activity activity, String title) {
        super(activity, title == null ? "充值协议" : title);
        setMessage("充值即表示你已阅读并同意充值协议");
    }

    public static LivePackageDialog showDialog(Activity activity, String title) {
        return showing(new LivePackageDialog(activity, title));
    }
}
