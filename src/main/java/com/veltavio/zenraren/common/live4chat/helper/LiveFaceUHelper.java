/*
 * Fetches the sticker list from the server, keeps it in memory, and downloads each sticker whose
 * effect file is not yet in the faceunity folder under the app's files. Each download runs on its
 * own thread through LiveDriveDownloadHelper.fetch and reports on the main thread, where the
 * shared counter and the DownloadResourceCallback are updated. getItem looks stickers up in the
 * list from the last successful load. release only drops the callback; downloads already running
 * still finish and mark their items.
 */
package com.veltavio.zenraren.common.live4chat.helper;

import android.os.Handler;
import android.os.Looper;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.bean.live.LiveFaceUItemBean;
import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.zenraren.base.url.UrlBaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The face stickers a live host can wear: their list from the server and their effect files,
 * downloaded into the app's files on demand.
 */
public class LiveFaceUHelper {
    /** Told how downloading one sticker went. */
    public interface FaceDownloadListener {
        void onSuccess();

        void onFailure();
    }

    /**
     * Posts download results back to the main thread.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Cleared and refilled on each successful list load; getItem searches it.
     */
    private final List<LiveFaceUItemBean> items = new ArrayList<>();
    /**
     * Set by the caller to hear progress, success and failure; when null, results are only stored
     * on the items.
     */
    private DownloadResourceCallback downloadCallback;

    public String getEffectDir() {
        File dir = new File(BaseApplication.getInstance().getFilesDir(), "faceunity/");
        dir.mkdirs();
        return dir.getPath() + "/";
    }

    /**
     * Same folder as getEffectDir: effect files are both saved and looked up there.
     */
    public String getResourcePath() {
        return getEffectDir();
    }

    public void setDownloadCallback(DownloadResourceCallback callback) {
        this.downloadCallback = callback;
    }

    public LiveFaceUItemBean getItem(String faceUId) {
        for (LiveFaceUItemBean item : items) {
            // Items without an id are skipped, and a null faceUId never matches.
            if (item.getFaceUId() != null && item.getFaceUId().equals(faceUId)) {
                return item;
            }
        }
        return null;
    }

    /** Loads the sticker list, then fetches the files not yet on the device, telling the progress. */
    public void downloadResources() {
        OkHttpUtils.get(UrlBaseHelper.liveUrl + "/Live/faceUnityItems")
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .execute(new GsonCallBack<List<LiveFaceUItemBean>>() {
                    @Override
                    public void onSuccess(boolean isCache, List<LiveFaceUItemBean> data, IResponseInfo responseInfo) {
                        // The list is cleared even when data is null, so such a reply leaves
                        // getItem finding nothing.
                        items.clear();
                        if (data != null) {
                            items.addAll(data);
                        }
                        final List<LiveFaceUItemBean> missing = new ArrayList<>();
                        for (LiveFaceUItemBean item : items) {
                            // Presence of a file with that name is the only check; an existing
                            // file is not fetched again, whatever its content.
                            if (!new File(getEffectDir() + item.getEffectAndroid()).exists()) {
                                missing.add(item);
                            }
                        }
                        // A one-element array lets the anonymous listeners bump a shared count;
                        // all of them run on the main thread, so it needs no locking.
                        final int[] finished = {0};
                        for (int i = 0; i < missing.size(); i++) {
                            final LiveFaceUItemBean item = missing.get(i);
                            downloadItem(item, new FaceDownloadListener() {
                                @Override
                                public void onSuccess() {
                                    // Successes and failures both count, but only success reports
                                    // progress: with 3 missing and the first to finish failing,
                                    // the two later successes report 2/3 and 3/3.
                                    finished[0]++;
                                    if (downloadCallback != null) {
                                        downloadCallback.notifyProgress(finished[0], missing.size(),
                                                DownloadResourceCallback.EffectType.FACE_UNITY, item.getEffectAndroidUrl());
                                        downloadCallback.onDownloadSuccess(DownloadResourceCallback.EffectType.FACE_UNITY,
                                                item.getEffectAndroidUrl());
                                    }
                                }

                                @Override
                                public void onFailure() {
                                    finished[0]++;
                                    if (downloadCallback != null) {
                                        downloadCallback.onDownloadFailure(DownloadResourceCallback.EffectType.FACE_UNITY,
                                                item.getEffectAndroidUrl());
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                    }
                });
    }

    /** Fetches one sticker's file on a worker thread; the listener hears on the main thread. */
    public void downloadItem(final LiveFaceUItemBean item, final FaceDownloadListener listener) {
        // A new thread per item, so all missing stickers download in parallel.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Unlike car pictures, the URL comes whole from the item; the file is named by
                // effectAndroid, matching the existence check in downloadResources.
                final boolean success = LiveDriveDownloadHelper.fetch(item.getEffectAndroidUrl(),
                        new File(getEffectDir() + item.getEffectAndroid()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setDownloaded(success);
                        if (success) {
                            // listener is called without a null check, so callers must pass one.
                            listener.onSuccess();
                        } else {
                            listener.onFailure();
                        }
                    }
                });
            }
        }).start();
    }

    public void release() {
        // Callbacks still in flight then see null and skip reporting.
        downloadCallback = null;
    }
}
