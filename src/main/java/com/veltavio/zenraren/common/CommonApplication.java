/*
 * Application entry point that sets up routing and then the shared libraries in a fixed order:
 * utility init, environment and base URL for the HTTP client, toast styling, streaming
 * environment, app version and channel info, CDN config, crash handler, screen and account
 * helpers, file downloader, foreground tracking and finally the Fresco image pipeline. A
 * foreground-state listener keeps the last known state in a field so that analytics are told only
 * about returns from the background.
 */
package com.veltavio.zenraren.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.soloader.SoLoader;
import com.facebook.soloader.SystemLoadLibraryWrapper;
import com.getkeepsafe.relinker.ReLinker;
import com.liulishuo.filedownloader.FileDownloader;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.veltavio.zenraren.base.AppForegroundStateManager;
import com.veltavio.zenraren.base.AppForegroundStateManager.AppForegroundState;
import com.veltavio.zenraren.base.BaseApplication;
import com.veltavio.zenraren.common.api.EnvConfig;
import com.veltavio.zenraren.common.config.ApiConfig;
import com.veltavio.zenraren.common.helper.AccountHelper;
import com.veltavio.zenraren.common.helper.AnalyticsHelper;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.helper.ScreenHelper;
import com.veltavio.zenraren.common.utils.AppInfoUtils;
import com.veltavio.zenraren.common.utils.CacheDirUtils;
import com.veltavio.zenraren.common.utils.CrashHandler;
import com.veltavio.zenraren.common.http.ApiClient;
import com.veltavio.zenraren.module.main.RouterSetup;

import java.io.File;

public class CommonApplication extends BaseApplication {

	/**
	 * Receives the version name and channel in recordAppInfo, which runs before
	 * ScreenHelper.getInstance().init(this) further down.
	 */
	private ScreenHelper helper = ScreenHelper.getInstance();
	/**
	 * Starts as null and is updated by the foreground listener.
	 */
	private AppForegroundState foregroundState;

	@Override
	public void onCreate() {
		super.onCreate();
		RouterSetup.init(this);
		initLibs();
	}

	private void initLibs(){
		Utils.init(this);
		// The environment is set before the API client is initialised with the base URL.
		EnvConfig.init(ApiConfig.ENV);
		// the old stack's responses (done by its splash, which the launcher replaces)
		ApiClient.getInstance().init(this, ApiConfig.BASE_URL);
		ToastUtils.getDefaultMaker().setBgResource(R.drawable.bg_toast_corner_12dp);
		ToastUtils.getDefaultMaker().setTextColor(Color.WHITE);
		ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
		StreamingEnv.init(this);
		recordAppInfo(CommonApplication.this);
		initHelpers();
		// Installed after the earlier libraries are set up, so exceptions thrown during those
		// steps are not routed to CrashHandler.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		ScreenHelper.getInstance().init(this);
		AccountHelper.getInstance().init(this);
		FileDownloader.setup(this); // 文件下载器
		registerForegroundListener();
		initImageLoader();

		Loger.init(ApiConfig.DEBUG);
	}

	private void initImageLoader() {
		// Above API 16, native libraries requested by SoLoader are loaded through ReLinker with
		// the application as context.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
			SoLoader.setSystemLoadLibraryWrapper(new SystemLoadLibraryWrapper() {
				@Override
				public void loadLibrary(String libFilePath) {
					ReLinker.loadLibrary(getInstance(), libFilePath);
				}
			});
		}

		File file = CacheDirUtils.getCacheDir(this, "xingjiabi/imageCache");
		ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(this);
		builder.setDownsampleEnabled(true);
		builder.setResizeAndRotateEnabledForNetwork(true);
		builder.experiment().setWebpSupportEnabled(true);

		DiskCacheConfig.Builder diskCacheBuilder = DiskCacheConfig.newBuilder(this);
		diskCacheBuilder.setBaseDirectoryPath(file);
		// The size is computed in long arithmetic: 10 * 1024 * 1024 * 3 = 31,457,280 bytes (30
		// MiB) for the main disk cache under the app cache directory.
		diskCacheBuilder.setMaxCacheSize((long)10 * 1024 * 1024 * 3);
		builder.setMainDiskCacheConfig(diskCacheBuilder.build());
		Fresco.initialize(this, builder.build());
	}

	private void recordAppInfo(Context context){
		LogUtils.e("version=====>" + AppInfoUtils.getVersionName(context));
		helper.setVersionName(AppInfoUtils.getVersionName(context));
		helper.setChannel(AppInfoUtils.getChannel(context));
	}

	private void registerForegroundListener() {
		AppForegroundStateManager stateManager = AppForegroundStateManager.getInstance();
		stateManager.addListener(new AppForegroundStateManager.OnAppForegroundStateChangeListener() {
			@Override
			public void onAppForegroundStateChange(AppForegroundState state) {
				if(AppForegroundState.IN_FOREGROUND == state){
					// Because the field starts as null, the first IN_FOREGROUND event only records
					// the state. Later IN_FOREGROUND events after a NOT_IN_FOREGROUND call
					// AnalyticsHelper.onAppForeground.
					if(foregroundState == AppForegroundState.NOT_IN_FOREGROUND){
						AnalyticsHelper.onAppForeground();
					}
					foregroundState = AppForegroundState.IN_FOREGROUND;
					Loger.e("应用显示在前台");
				}
				else{
					Loger.e("应用退出在后台");
					foregroundState = AppForegroundState.NOT_IN_FOREGROUND;
				}
			}
		});
	}

	private void initHelpers(){
		CdnConfigHelper.getInstance().loadConfig();
	}

}
