package com.veltavio.zenraren.live.view;

import android.content.Context;

import com.veltavio.zenraren.live.activity.QaWithdrawActivity;

/** Opens the quiz page of the viewer: his quiz bonus and its withdrawal. */
public final class QaNavigator {

    private QaNavigator() {
    }

    /** The rules are loaded by the page itself. */
    public static void open(Context context) {
        QaWithdrawActivity.start(context, null);
    }
}
