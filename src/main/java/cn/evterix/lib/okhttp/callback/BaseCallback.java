/*
 * Defines the hooks a request reports to: parseResponse turns a response into T off the main
 * thread, while onSuccess, onFailure and the optional onStart, onCacheGetFailure and onFinish are
 * marked for the UI thread. The isCache flag tells whether the data came from the disk cache;
 * CacheManager passes true to both onStart and parseResponse.
 */
package cn.evterix.lib.okhttp.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * 百子线程解析json
 */
public abstract class BaseCallback<T> {

    /**
     * 标识没有回调
     */
    public final static BaseCallback CALLBACK_DEFAULT = new BaseCallback() {
        // A raw no-op instance: its parseResponse yields null and both outcomes are ignored.
        @Override
        public IResponseInfo parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
            return null;
        }

        @Override
        public void onSuccess(boolean isCache, @Nullable Object object, @NonNull IResponseInfo responseInfo) {

        }

        @Override
        public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {

        }
    };

    @UiThread
    public void onStart(boolean isCache) {

    }

    /**
     * 解析json,异步线程
     */
    public abstract T parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception;

    @UiThread
    public abstract void onSuccess(boolean isCache, @Nullable T response, @NonNull IResponseInfo responseInfo);

    @UiThread
    public abstract void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo);

    @UiThread
    public void onCacheGetFailure(@NonNull IResponseInfo responseInfo) {

    }

    @UiThread
    public void onFinish(boolean isCache, @Nullable T response, @NonNull IResponseInfo responseInfo) {

    }
}
