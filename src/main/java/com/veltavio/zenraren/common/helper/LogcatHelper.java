/*
 * Streams the device log to the developer screen: start launches one logcat process and a reader
 * thread that parses each line and hands entries to a callback, stop kills that process, and clear
 * empties the log buffer. Only one process is held at a time.
 */
package com.veltavio.zenraren.common.helper;

import com.veltavio.zenraren.common.helper.logcat.LogcatListener;
import com.veltavio.zenraren.common.helper.logcat.LogcatView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Reads the app's log (logcat, brief format) on a background thread for the developer screen.
 */
public class LogcatHelper {

    private static final LogcatHelper INSTANCE = new LogcatHelper();

    private volatile Process process;

    public static LogcatHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void start(final LogcatListener.Callback callback) {
        // Killing the previous process ends its reader, which then calls its own onEnd, so a
        // restart also yields an onEnd from the old run.
        stop();
        try {
            final Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-v", "brief"});
            process = p;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reads through the local p rather than the field, so a later start that swaps
                    // the field leaves this thread on its own stream; all callbacks run on this
                    // thread.
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            LogcatView.LogEntry entry = LogcatView.LogEntry.parse(line);
                            // Lines that parse turns into null are dropped.
                            if (entry != null) callback.onLog(entry);
                        }
                    } catch (IOException e) {
                        // the log closed
                    }
                    callback.onEnd();
                }
            }, "logcat-reader").start();
        } catch (IOException e) {
            callback.onEnd();
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }

    /** Empties the log buffer. */
    public void clear() {
        try {
            Process p = Runtime.getRuntime().exec(new String[]{"logcat", "-c"});
            try {
                p.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                p.destroy();
            }
        } catch (IOException e) {
            // no log to clear
        }
    }
}
