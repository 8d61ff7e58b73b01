/*
 * Default factory for the page-state views: each call builds a new error, toolbar, loading, empty
 * or load-more view from the given context and caches nothing. CommonViewDelegate therefore keeps
 * the instance it receives and asks again only while its own field is still null.
 */
package com.veltavio.base.mvp.view;

import android.content.Context;

import com.veltavio.base.mvp.interf.IBaseLayoutProvider;
import com.veltavio.base.mvp.interf.IEmptyLayout;
import com.veltavio.base.mvp.interf.IErrorLayout;
import com.veltavio.base.mvp.interf.ILoadLayout;
import com.veltavio.base.mvp.interf.ILoadMore;
import com.veltavio.base.mvp.interf.IToolBarLayout;

public class BaseViewProvider implements IBaseLayoutProvider {

    @Override
    public IErrorLayout getErrorLayout(Context context) {
        return new ErrorLayout(context);
    }

    @Override
    public IToolBarLayout getToolBarLayout(Context context) {
        return new ToolBarLayout(context);
    }

    @Override
    public ILoadLayout getLoadLayout(Context context) {
        return new LoadLayout(context);
    }

    @Override
    public IEmptyLayout getEmptyLayout(Context context) {
        return new EmptyLayout(context);
    }

    @Override
    public ILoadMore getLoadMore(Context context) {
        return new LoadMoreView(context);
    }

}
