/*
 * Lets callers override only the hooks they need: parseResponse returns null, so onSuccess
 * receives a null response, and success and failure are ignored by default.
 */
package cn.evterix.lib.okhttp.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * 百子线程解析json
 */
public abstract class SimpleCallback<T> extends BaseCallback<T> {

    @Override
    public T parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
        return null;
    }

    @Override
    public void onSuccess(boolean isCache, @Nullable T response, @NonNull IResponseInfo responseInfo) {

    }

    @Override
    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {

    }
}
