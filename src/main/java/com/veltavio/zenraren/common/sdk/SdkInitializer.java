package com.veltavio.zenraren.common.sdk;

import android.content.Context;

import com.veltavio.zenraren.common.callback.DownloadResourceCallback;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;

/**
 * Starts the outside SDKs at app start, and readies the beauty effect resources a host needs to
 * record a video. The effect renderers are not part of this build, so no resource has to be
 * fetched: each effect type is reported ready at once.
 */
public class SdkInitializer {

    private DownloadResourceCallback callback;

    public static void init(Context context) {
        AnalyticsHelper.init();
    }

    public void setDownloadResourceCallback(DownloadResourceCallback callback) {
        this.callback = callback;
    }

    public void downloadResources() {
        if (callback == null) return;
        DownloadResourceCallback.EffectType[] types = DownloadResourceCallback.EffectType.values();
        for (int i = 0; i < types.length; i++) {
            callback.notifyProgress(i + 1, types.length, types[i], "");
            callback.onDownloadSuccess(types[i], "");
        }
    }
}
