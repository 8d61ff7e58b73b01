package com.veltavio.zenraren.common.image.upload;

/**
 * An uploaded image: its stored name and size, and the storage bucket it went to.
 */
public class UploadImageInfo extends com.veltavio.common.upload.UploadImageInfo {

    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }
}
