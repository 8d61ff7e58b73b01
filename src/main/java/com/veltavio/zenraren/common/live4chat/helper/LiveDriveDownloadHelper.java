/*
 * Downloads a car's background picture on a new thread into a drive folder under the app's files
 * dir, then reports back on the main thread. download builds the URL from the CDN image base plus
 * the picture name and saves under that same name, so getDownloadDir plus getBgPic is where the
 * file lands. fetch does the blocking copy and is also used by LiveFaceUHelper for sticker files.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.os.Handler;
import android.os.Looper;

import cn.evterix.lib.okhttp.OkHttpUtils;

import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.bean.live.LiveDriveInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the background picture of an entering car into the app's files, where the car view
 * reads it.
 */
public final class LiveDriveDownloadHelper {
    /** Told when a car's picture is on the device, or could not be fetched. */
    public interface DownloadListener {
        void onDownloaded(LiveDriveInfo.LiveDriveItemBean item, boolean success);
    }

    private static final LiveDriveDownloadHelper INSTANCE = new LiveDriveDownloadHelper();
    private final Handler main = new Handler(Looper.getMainLooper());

    private LiveDriveDownloadHelper() {
    }

    public static LiveDriveDownloadHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Creates the folder on each call if it is absent; the returned path ends with a slash so a
     * file name can be appended directly.
     */
    public String getDownloadDir() {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "drive/");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    public void download(final LiveDriveInfo.LiveDriveItemBean item, final DownloadListener listener) {
        // With no item or no picture name nothing is fetched and the listener is never called.
        if (item == null || item.getBgPic() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = fetch(CdnConfigHelper.getInstance().getImageUrl() + item.getBgPic(),
                        new File(getDownloadDir() + item.getBgPic()));
                // Results go back to the main thread, so setDownloaded and the listener run on the
                // UI thread rather than the worker.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setDownloaded(success);
                        if (listener != null) {
                            listener.onDownloaded(item, success);
                        }
                    }
                });
            }
        }).start();
    }

    /** Fetches {@code url} into {@code file}; true when the whole body was written. Blocks: call it off the main thread. */
    static boolean fetch(String url, File file) {
        // try-with-resources closes the response, and with it the body, on every return path.
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient()
                .newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-successful status or a missing body returns false before any file is created.
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                // Loops while read returns a positive count; at end of stream it returns -1 and
                // the copy stops.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
