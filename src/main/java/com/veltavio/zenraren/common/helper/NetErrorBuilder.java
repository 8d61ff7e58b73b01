package com.veltavio.zenraren.common.helper;

import android.app.Activity;
import android.view.ViewGroup;

import com.veltavio.zenraren.common.http.NetErrorInfo;
import com.veltavio.zenraren.common.interfaces.ErrorViewListener;

/**
 * Builds a network error view (status code and retry) over a screen or inside a view.
 */
public class NetErrorBuilder {

    private final CommonViewHelper.Builder builder;

    private NetErrorBuilder(CommonViewHelper.Builder builder) {
        this.builder = builder.setViewMode(CommonViewHelper.ViewModeType.ErrorView);
    }

    /** Over the activity's content, below its title bar. */
    public static NetErrorBuilder with(Activity activity) {
        return new NetErrorBuilder(new CommonViewHelper.Builder(activity));
    }

    /** Inside the given view. */
    public static NetErrorBuilder create(ViewGroup container) {
        return new NetErrorBuilder(new CommonViewHelper.Builder(container));
    }

    public NetErrorBuilder setErrorInfo(NetErrorInfo info) {
        builder.setErrorInfo(info);
        return this;
    }

    public NetErrorBuilder setInfo(NetErrorInfo info) {
        return setErrorInfo(info);
    }

    public NetErrorBuilder setErrorViewListener(ErrorViewListener listener) {
        builder.setErrorViewListener(listener);
        return this;
    }

    public NetErrorBuilder setListener(ErrorViewListener listener) {
        return setErrorViewListener(listener);
    }

    public CommonViewHelper build() {
        return builder.build();
    }
}
