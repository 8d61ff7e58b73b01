package com.veltavio.base.mvp.presenter;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.evterix.lib.okhttp.callback.GsonCallBack;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.request.BaseRequest;

import com.veltavio.base.http.NetErrorInfo;
import com.veltavio.base.http.TQResponseInfo;
import com.veltavio.base.mvp.interf.ILoadView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class AbsLoadPresenter<I> implements IBaseLoadPresenter {
    /**
     * Set to null by destroy; every callback checks it through isViewAttached.
     */
    protected ILoadView<I> mIBaseView;

    public AbsLoadPresenter(ILoadView<I> baseView) {
        mIBaseView = baseView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

    }

    @Override
    public void getData() {
        // No loading layout is shown here, so the caller shows it before calling getData if one is
        // wanted.
        BaseRequest baseRequest = getBaseRequest();
        // As in the list presenter, the subclass must extend this class directly with a concrete
        // I, or the ParameterizedType cast throws ClassCastException.
        Type superclass = getClass().getGenericSuperclass();
        Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
        baseRequest.execute(new GsonCallBack<I>(actualTypeArguments[0]) {
            @Override
            public void onSuccess(boolean isServiceSuccess, @Nullable I data, @NonNull IResponseInfo responseInfo) {
                if (isViewAttached()) {
                    mIBaseView.hideLoadingLayout();
                    mIBaseView.showContentLayout();
                    // Content is shown before handleData runs, so handleData only fills the view.
                    handleData(data);
                }
            }

            @Override
            public void onFailure(boolean isServiceErrorOrNetError, @NonNull IResponseInfo errorInfo) {
                if (isViewAttached()) {
                    mIBaseView.hideLoadingLayout();
                    handleError(isServiceErrorOrNetError, (TQResponseInfo) errorInfo);
                }
            }
        });
    }

    protected abstract void handleData(I data);

    protected void handleError(boolean isServiceErrorOrNetError, @NonNull TQResponseInfo errorInfo) {
        // A service error goes only to the subclass hook and shows no error layout; only network
        // errors reach showErrorLayout.
        if (isServiceErrorOrNetError) {
            handleServiceFailure(errorInfo);
        } else {
            NetErrorInfo netErrorInfo = errorInfo.getNetErrorInfo();//得到网络错误信息
            mIBaseView.showErrorLayout(netErrorInfo.getStatusCode(), netErrorInfo.getErrorData());
        }
    }

    /**
     * Subclasses choose how service errors look, because the base class shows nothing for them.
     */
    protected abstract void handleServiceFailure(@NonNull TQResponseInfo errorInfo);

    @Override
    public abstract BaseRequest getBaseRequest();

    /**
     * view 解除绑定
     */
    @Override
    public void destroy() {
        mIBaseView = null;
    }


    @Override
    public boolean isViewAttached() {
        return mIBaseView != null;
    }
}
