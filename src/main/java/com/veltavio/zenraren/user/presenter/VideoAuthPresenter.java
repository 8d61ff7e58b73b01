/*
 * Uploads the gender-certification clip in two calls that must come in order. prepareUpload
 * fetches a media token of type certification and keeps it. uploadVideo then sends the file with
 * that token through a Qiniu UploadManager. Calling uploadVideo before onUploadReady sends
 * whatever token is stored, which is null until prepareUpload succeeds.
 */
package com.veltavio.zenraren.user.presenter;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.OkHttpUtils;
import cn.evterix.lib.okhttp.callback.BaseCallback;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.veltavio.base.utils.QiniuConfig;
import com.veltavio.common.config.UploadTokenApi;
import com.veltavio.zenraren.common.helper.AccountHelper;

import org.json.JSONObject;

import java.io.File;

/**
 * The video of the gender certification: gets an upload token for the recorded clip, then
 * uploads the clip to the media store under its file name.
 */
public class VideoAuthPresenter {

    /** The certification screen. */
    public interface VideoAuthView {
        /** The upload token is there: the screen uploads its clip now. */
        void onUploadReady();

        void onUploadFailed();
    }

    private final VideoAuthView view;
    /**
     * Set when prepareUpload succeeds, even when the token is empty, and read by uploadVideo.
     */
    private String uploadToken;
    /**
     * Created on the first upload and reused for every later one.
     */
    private UploadManager uploadManager;

    public VideoAuthPresenter(VideoAuthView view) {
        this.view = view;
    }

    public void prepareUpload() {
        OkHttpUtils.post(UploadTokenApi.MEDIA_TOKEN_URL)
                .params("ticket_id", AccountHelper.getInstance().getTicketId())
                .params("type", "certification")
                .execute(new BaseCallback<String>() {
                    @Override
                    public String parseResponse(boolean isCache, IResponseInfo responseInfo) throws Exception {
                        JSONObject data = responseInfo.getDataObject();
                        // A missing data object gives an empty token, which onSuccess treats as
                        // failure.
                        return data == null ? "" : data.optString("token");
                    }

                    @Override
                    public void onSuccess(boolean isCache, String token, IResponseInfo responseInfo) {
                        uploadToken = token;
                        // An empty token reports failure even though the request itself succeeded.
                        if (TextUtils.isEmpty(token)) {
                            view.onUploadFailed();
                        } else {
                            view.onUploadReady();
                        }
                    }

                    @Override
                    public void onFailure(boolean isCache, IResponseInfo responseInfo) {
                        view.onUploadFailed();
                    }
                });
    }

    public void uploadVideo(String fileName, File file, UpCompletionHandler handler) {
        if (uploadManager == null) {
            uploadManager = QiniuConfig.createUploadManager();
        }
        // The file name becomes the upload key, and the result goes to the caller's handler, not
        // to the view.
        uploadManager.put(file, fileName, uploadToken, handler, null);
    }
}
