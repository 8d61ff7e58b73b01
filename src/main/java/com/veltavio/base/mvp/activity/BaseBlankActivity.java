/*
 * Minimal activity base that only caches mContext, set in onCreate after super. It offers itself
 * as the MVP context. mContext is null before onCreate, while getMvpContext returns this at any
 * time.
 */
package com.veltavio.base.mvp.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.veltavio.base.activity.BasePermissionActivity;
import com.veltavio.base.mvp.interf.IActivityMvp;

/**
 * Activity基类：只有权限检查与生命周期绑定，布局由子类自己 setContentView
 */
public class BaseBlankActivity extends BasePermissionActivity implements IActivityMvp {

    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public Context getMvpContext() {
        return this;
    }
}
