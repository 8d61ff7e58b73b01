/*
 * Shows the lucky wheel's draw in a plain dialog, with the user's name and a full-width colon
 * before the drawn text.
 */
package com.veltavio.zenraren.live.view;

import android.content.Context;

/** The result of the lucky wheel: what the user drew. */
public class LuckyWheelNoticeDialog extends LiveTextDialog {

    public LuckyWheelNoticeDialog(Context context) {
        super(context, "幸运转盘");
    }

    public static LuckyWheelNoticeDialog show(Context context, String text, String userName) {
        LuckyWheelNoticeDialog dialog = new LuckyWheelNoticeDialog(context);
        // For example, user "Li" and text "10 coins" give "Li：10 coins". A null name drops the
        // prefix and colon, and a null text leaves only the prefix.
        dialog.setMessage((userName == null ? "" : userName + "：") + (text == null ? "" : text));
        dialog.show();
        return dialog;
    }
}
