package com.veltavio.zenraren.common.helper;

import android.app.Activity;

import com.veltavio.zenraren.common.config.ApiConfig;

import cn.evterix.lib.okhttp.utils.Loger;

/**
 * Debug commands typed into a chat input: on a debug build, "#log#" turns the app's logging on.
 */
public final class DebugCommandHelper {

    static final String LOG_COMMAND = "#log#";

    private DebugCommandHelper() {
    }

    /** Runs {@code onDone} when {@code input} was a command and was carried out. */
    public static void checkCommand(Activity activity, Runnable onDone, String input) {
        if (!ApiConfig.debugEnabled || input == null || !LOG_COMMAND.equals(input.trim())) return;
        Loger.init(true);
        onDone.run();
    }
}
