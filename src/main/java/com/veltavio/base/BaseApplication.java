/*
 * Application entry that, on process start, publishes itself as a static singleton, initializes
 * the utility library and the application helper, and records version and channel. It then
 * configures Fresco image loading with a custom native loader and a disk cache. onCreate fixes the
 * order: the static instance is set first, because the native-library loader installed later reads
 * it back through getInstance.
 */
package com.veltavio.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import cn.evterix.lib.utils.ChannelUtils;
import cn.evterix.lib.utils.FileUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SystemLoadLibraryWrapper;
import com.getkeepsafe.relinker.ReLinker;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.base.helper.BaseHelper;

import java.io.File;

public class BaseApplication extends Application {
    protected static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so that getInstance returns this object to code run
        // during the rest of onCreate, including the ReLinker callback.
        instance = this;
        Utils.init(this);
        initSet(this);
        BaseApplicationHelper.getInstance().init(this);

        initFresco();
    }

    /**
     * set Params
     */
    private void initSet(Context context) {
        final BaseApplicationHelper baseApplicationHelper = BaseApplicationHelper.getInstance();

        LogUtils.e("version=====>"+ChannelUtils.getAppVersionCode());
        // The version code, converted with String.valueOf, is what gets stored as the version
        // name.
        baseApplicationHelper.setAppVersionName(String.valueOf(ChannelUtils.getAppVersionCode()));
        baseApplicationHelper.setChannel(ChannelUtils.getChannel(context));
    }

    /**
     * 初始化 Fresco 加载图片
     */
    private void initFresco() {
        // SoLoader is routed through ReLinker only on API levels above JELLY_BEAN; older levels
        // keep SoLoader's default loading.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            SoLoader.setSystemLoadLibraryWrapper(new SystemLoadLibraryWrapper() {
                @Override
                public void loadLibrary(String str) {
                    // Safe to call here because instance was assigned in onCreate before
                    // initFresco ran.
                    ReLinker.loadLibrary(getInstance(), str);
                }
            });
        }

        File file = FileUtils.getCacheDirectory(this, BaseHelper.getsInstance().getCacheImageDir());
        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(this);
        configBuilder.setDownsampleEnabled(true);
        configBuilder.setResizeAndRotateEnabledForNetwork(true);
        configBuilder.experiment().setWebpSupportEnabled(true);
        DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(this);
        diskCacheBuilder.setBaseDirectoryPath(file);
        // 30 MB, that is 30 × 1024 × 1024 = 31,457,280 bytes.
        diskCacheBuilder.setMaxCacheSize(30L * 1024 * 1024); // 定义缓存大小
        configBuilder.setMainDiskCacheConfig(diskCacheBuilder.build());
        Fresco.initialize(this, configBuilder.build());
    }

    public static BaseApplication getInstance() {
        return instance;
    }
}
