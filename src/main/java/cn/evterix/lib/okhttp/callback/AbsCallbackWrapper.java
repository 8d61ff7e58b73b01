/*
 * Subclasses still supply okhttp3's onFailure and onResponse; this class only stores three values
 * through setters and hands them back unchanged through getters.
 */
package cn.evterix.lib.okhttp.callback;

import cn.evterix.lib.okhttp.request.BaseRequest;

import okhttp3.Callback;

/**
 * Carries the request, the callback and the simple-mode flag alongside the okhttp3.Callback it
 * implements.
 */
public abstract class AbsCallbackWrapper<T> implements Callback {

    /**
     * False until setSimpleMode is called; the request and callback likewise start null, so their
     * getters return null until set.
     */
    private boolean isSimpleMode;

    private BaseRequest baseRequest;

    private BaseCallback callback;

    public boolean isSimpleMode() {
        return isSimpleMode;
    }

    public void setSimpleMode(boolean simpleMode) {
        isSimpleMode = simpleMode;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public void setCallback(BaseCallback callback) {
        this.callback = callback;
    }

    public BaseRequest getBaseRequest(){
        return baseRequest;
    }

    public BaseCallback getBaseCallback(){
        return callback;
    }
}
