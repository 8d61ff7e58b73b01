package com.veltavio.zenraren.common.helper.logcat;

/** Hears the app's log as it is written. */
public interface LogcatListener {

    interface Callback {

        /** One log line. */
        void onLog(LogcatView.LogEntry entry);

        /** The log stopped. */
        default void onEnd() {
        }
    }
}
