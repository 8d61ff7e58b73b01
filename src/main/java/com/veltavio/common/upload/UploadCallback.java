package com.veltavio.common.upload;

import java.util.List;

/**
 * ImageUploader 的结果。失败时调用 onUploadFailure，它默认转给 onUploadFailed，两种写法的调用方都能收到
 */
public abstract class UploadCallback {

    public void onUploadFailure() {
        onUploadFailed();
    }

    public void onUploadFailed() {
    }

    /**
     * @param bucket     本组图片所在的 bucket
     * @param list       按选择顺序的上传结果
     */
    public abstract void onUploadSuccess(String bucket, List<UploadImageInfo> list);
}
