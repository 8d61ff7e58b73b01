// Stand-in for the maker's HTTP library com.veltavio.http (not served by any registry): an Rx observer that reports errors as ApiException.
package com.veltavio.http.subscriber;

import com.veltavio.http.exception.ApiException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class BaseSubscriber<T> implements Observer<T> {
    public void onStart() {
    }

    public void onCompleted() {
    }

    public abstract void onError(ApiException e);

    @Override
    public void onSubscribe(Disposable d) {
        onStart();
    }

    @Override
    public void onError(Throwable e) {
        onError(e instanceof ApiException ? (ApiException) e : new ApiException(-1, e.getMessage(), e));
    }

    @Override
    public void onComplete() {
        onCompleted();
    }
}
