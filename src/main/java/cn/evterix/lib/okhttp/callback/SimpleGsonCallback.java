/*
 * A concrete GsonCallBack whose success and failure hooks do nothing, so it can be used just for
 * the Gson parsing and doExtra pass; both constructors pass straight through to GsonCallBack.
 */
package cn.evterix.lib.okhttp.callback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.model.IResponseInfo;

import java.lang.reflect.Type;

/**
 * 百子线程解析json
 */
public class SimpleGsonCallback<T> extends GsonCallBack<T> {

    public SimpleGsonCallback() {
        super();
    }

    public SimpleGsonCallback(Type type) {
        super(type);
    }

    public void onSuccess(boolean isCache, @Nullable T response, @NonNull IResponseInfo responseInfo) {

    }

    public void onFailure(boolean isCache, @NonNull IResponseInfo responseInfo) {

    }
}
