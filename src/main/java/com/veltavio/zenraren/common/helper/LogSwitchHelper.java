package com.veltavio.zenraren.common.helper;

import android.app.Activity;

/**
 * The log switch command of the live room's input (the same command as the chat room's).
 */
public final class LogSwitchHelper {

    private LogSwitchHelper() {
    }

    public static void checkLogCommand(Activity activity, Runnable onDone, String input) {
        DebugCommandHelper.checkCommand(activity, onDone, input);
    }
}
