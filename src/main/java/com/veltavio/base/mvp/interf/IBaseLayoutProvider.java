/*
 * Factory that builds, for a given Context, each replaceable piece of a page: toolbar, load-more
 * footer, loading, empty and error layouts.
 */
package com.veltavio.base.mvp.interf;

import android.content.Context;

public interface IBaseLayoutProvider {
    IToolBarLayout getToolBarLayout(Context context);

    ILoadMore getLoadMore(Context context);

    ILoadLayout getLoadLayout(Context context);

    IEmptyLayout getEmptyLayout(Context context);

    IErrorLayout getErrorLayout(Context context);
}
