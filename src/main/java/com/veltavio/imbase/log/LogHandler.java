package com.veltavio.imbase.log;

import android.util.Log;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Sends the socket.io library's java.util.logging output to the Android log (debug mode only).
 */
public class LogHandler extends Handler {

    private static final String TAG = "QimSocket";

    /**
     * Installs the handler on the root logger once, and lets every level through.
     */
    public static void install(LogHandler handler) {
        Logger root = Logger.getLogger("");
        for (Handler existing : root.getHandlers()) {
            if (existing instanceof LogHandler) {
                return;
            }
        }
        handler.setLevel(Level.ALL);
        root.addHandler(handler);
    }

    @Override
    public void publish(LogRecord record) {
        if (record == null || !QimLog.isEnabled()) {
            return;
        }
        String message = record.getLoggerName() + ": " + record.getMessage();
        if (record.getLevel().intValue() >= Level.WARNING.intValue()) {
            Log.w(TAG, message, record.getThrown());
        } else {
            Log.d(TAG, message);
        }
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
}
