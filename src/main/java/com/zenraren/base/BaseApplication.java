/*
 * Application subclass that stores itself as a static instance, then sets the toast style, chooses
 * the server environment through UrlBaseHelper.init, and installs the default pull-to-refresh
 * header. Code that needs a context, such as VideoPlayerManager.initPlayer, depends on onCreate
 * having run.
 */
package com.zenraren.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;

import com.blankj.utilcode.util.ToastUtils;
import com.zenraren.base.url.UrlBaseHelper;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veltavio.base.constants.BuildConfigConstant;

public class BaseApplication extends com.veltavio.base.BaseApplication {
    /**
     * Set in onCreate, so getInstance returns null before the application is created.
     */
    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned after super.onCreate and before the setup below, so getInstance already works
        // inside it.
        instance = this;

        ToastUtils.getDefaultMaker()
                .setBgResource(R.drawable.bg_toast_corner_12dp)
                .setTextColor(0xFFFFFFFF)
                .setGravity(Gravity.CENTER, 0, 0);

        // Must run before BaseUrls or its subclasses are first loaded, because their fields copy
        // the URLs at class initialization.
        UrlBaseHelper.init(BuildConfigConstant.NET_ENV);
        initSmartRefresh();
    }

    private static void initSmartRefresh() {
        // The creator runs for each refresh layout and builds a fresh header every time.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {//全局设置（优先级最低）
                MaterialHeader materialHeader = new MaterialHeader(context);
                // A transparent primary color, a Bezier wave and color c1 for the spinner.
                materialHeader.setPrimaryColors(ContextCompat.getColor(context, R.color.transparent));
                materialHeader.setShowBezierWave(true);
                materialHeader.setColorSchemeColors(new int[]{BaseApplication.getInstance().getResources().getColor(R.color.c1)});
                // The content moves down with the header while it is pulled.
                layout.setEnableHeaderTranslationContent(true);
                return materialHeader;
            }
        });
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
