/*
 * Catches uncaught exceptions for the whole process. It formats the throwable, its stack trace and
 * one level of cause into text, and wraps that text in an ordered map with device, app and memory
 * details. The map is posted through LogUploadUtil under "crash" and appended to trace.txt in the
 * app's local log directory, and then the crash goes on to the handler that was the default when
 * this object was built. Build it just before installing it as the default handler, so that the
 * captured handler is the previous one.
 */
package com.veltavio.base.utils;

import android.os.Build;
import android.os.Environment;
import android.text.format.DateFormat;

import cn.evterix.lib.utils.ChannelUtils;
import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.StorageUtil;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.veltavio.base.helper.BaseHelper;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.sql.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class MyExceptionUtil implements Thread.UncaughtExceptionHandler {

    private static String TAG = "MyExceptionHandler----";
    /**
     * The default handler captured by the constructor. Each crash is passed on to it after
     * logging, so the handler that was installed before this one still runs.
     */
    private Thread.UncaughtExceptionHandler exceptionHandler;

    public MyExceptionUtil() {
        exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    /**
     * Builds the report in two buffers. sb holds the message, the frames and the cause, and
     * crashBuffy puts throwable.toString() in front and adds the thread name and description at
     * the end. The upload and the file write both happen before delegation, because delegation may
     * end the process.
     */
    @Override
    public void uncaughtException(Thread t, Throwable throwable) {
        Logger2.error(TAG + "uncaughtException");
        throwable.printStackTrace();
        //错误信息
        StringBuffer sb = new StringBuffer();
        StringBuffer crashBuffy = new StringBuffer();
        sb.append("\n");
        sb.append(throwable.getMessage());
        sb.append("\n");
        StackTraceElement[] stackElements = throwable.getStackTrace();
        for (StackTraceElement element : stackElements) {
            sb.append("    ");
            sb.append(element.toString() + "\n");
        }
        // The "Caused by:" label is added even when there is no cause. Only the immediate cause is
        // printed, and deeper causes are not followed.
        sb.append("\nCaused by:");

        Throwable c_throwable = throwable.getCause();
        if (c_throwable != null) {
            sb.append(c_throwable.toString());
            sb.append("\n");
            StackTraceElement[] cause_stackElements = c_throwable.getStackTrace();
            for (StackTraceElement element : cause_stackElements) {
                sb.append("    ");
                sb.append(element.toString());
                sb.append("\n");
            }
        }
        // Example: for a NullPointerException with message "x", the text starts
        // "java.lang.NullPointerException: x " and then "\nx\n" from sb, followed by the indented
        // frames.
        crashBuffy.append(throwable.toString() + " " + sb.toString());
        crashBuffy.append("\n");
        crashBuffy.append(t.getName() + "\n" + t.toString());
        LinkedHashMap<String, String> logInfo = MyExceptionUtil.generateCrashMap(crashBuffy.toString());
        LogUploadUtil.log("crash").putMap(logInfo).post();
        MyExceptionUtil.writeToFile(logInfo);
        exceptionHandler.uncaughtException(t,throwable);
    }

    /**
     * LinkedHashMap keeps this insertion order for both the upload and the file. Each memory
     * figure reads Runtime afresh and uses integer division, so 268435456 bytes becomes "262144KB
     * >>256MB". The KB and MB halves of the free and used lines come from separate reads.
     */
    private static LinkedHashMap<String, String> generateCrashMap(String error) {
        LinkedHashMap<String, String> crash = new LinkedHashMap<>();
        crash.put("model", Build.MODEL);
        crash.put("androidVersion", Build.VERSION.RELEASE);
        crash.put("appVersion", String.valueOf(AppUtils.getAppVersionCode()));
        crash.put("appPkg", AppUtils.getAppPackageName());
        crash.put("channel", ChannelUtils.getChannel(Utils.getApp()));
        crash.put("time", String.valueOf(DateFormat.format("yyyy-MM-dd kk:mm:ss", new java.sql.Date(System.currentTimeMillis()))));
        crash.put("maxMemory", (Runtime.getRuntime().maxMemory() / 1024) + "KB   >>" + Runtime.getRuntime().maxMemory() / 1024 / 1024 + "MB");
        crash.put("totalMemory", (Runtime.getRuntime().totalMemory() / 1024) + "KB   >>" + Runtime.getRuntime().totalMemory() / 1024 / 1024 + "MB");
        crash.put("freeMemory", (Runtime.getRuntime().freeMemory() / 1024 + "KB   >>" + Runtime.getRuntime().freeMemory() / 1024 / 1024 + "MB"));
        crash.put("usedofMemory", ((Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 + "KB   >>" + (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory()) / 1024 / 1024 + "MB"));
        crash.put("exception", error);
        return crash;
    }

    /**
     * Appends one key:value line per entry, so repeated reports build up in one trace.txt. Nothing
     * is written when external storage reports unmounted. Any exception is printed and swallowed,
     * so the crash path still reaches the delegated handler.
     */
    public static void writeToFile(Map<String, String> infos) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
                File file = new File(StorageUtil.getDirPath(Utils.getApp(), BaseHelper.getsInstance().getLocalLogDir()), "trace.txt");
                FileWriter fw = new FileWriter(file, true);
                BufferedWriter writer = new BufferedWriter(fw);
                try {
                for (Map.Entry<String, String> entry : infos.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    writer.write(key + ":" + value + "\n");
                }
                writer.flush();
                } finally {
                    // Closing in finally releases the file even if a write throws, and the outer
                    // catch then swallows that error.
                    writer.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the given text in the same device, app and memory map, so other code can append a
     * report in crash format without a Throwable.
     */
    public static void writeToFile(String error) {
        try {
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_UNMOUNTED)) {
                File file = new File(StorageUtil.getDirPath(Utils.getApp(), BaseHelper.getsInstance().getLocalLogDir()), "trace.txt");
                FileWriter fw = new FileWriter(file, true);
                BufferedWriter writer = new BufferedWriter(fw);
                try {
                LinkedHashMap<String, String> crash = MyExceptionUtil.generateCrashMap(error);
                for (Map.Entry<String, String> entry : crash.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    writer.write(key + ":" + value + "\n");
                }
                writer.flush();
                } finally {
                    writer.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
