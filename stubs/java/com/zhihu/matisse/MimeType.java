// Stand-in for Matisse (picker UI not served by any registry): media types to pick.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), MPEG("video/mpeg"), MP4("video/mp4"), QUICKTIME("video/quicktime");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF);
    }

    public static Set<MimeType> ofVideo() {
        return EnumSet.of(MPEG, MP4, QUICKTIME);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
