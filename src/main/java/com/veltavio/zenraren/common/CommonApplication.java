package com.veltavio.zenraren.common;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;

import cn.evterix.lib.okhttp.utils.Loger;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.c;
import com.facebook.imagepipeline.c.h;
import com.liulishuo.filedownloader.r;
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

import java.io.File;

public class CommonApplication extends BaseApplication {

	private ScreenHelper helper = ScreenHelper.getInstance();
	private AppForegroundState foregroundState;

	@Override
	public void onCreate() {
		super.onCreate();
		initLibs();
	}

	/**
	 * Order matters: Utils must be set up before the ToastUtils calls, and EnvConfig before
	 * helpers that read the environment. The crash handler is installed only after the earlier
	 * steps, so a failure before that point goes to the previous handler.
	 */
	private void initLibs(){
		Utils.init(this);
		EnvConfig.init(ApiConfig.ENV);
		ToastUtils.setBgResource(R.drawable.bg_toast_corner_12dp);
		ToastUtils.setMsgColor(Color.WHITE);
		ToastUtils.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER, 0, 0);
		StreamingEnv.init(this);
		recordAppInfo(CommonApplication.this);
		initHelpers();
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		ScreenHelper.getInstance().init(this);
		AccountHelper.getInstance().init(this);
		r.a(this); // 文件下载器
		registerForegroundListener();
		initImageLoader();

		Loger.init(ApiConfig.DEBUG);
	}

	private void initImageLoader() {
		// Only on SDK levels above 16 is the image library's native-library loading routed through
		// relinker.
		if (Build.VERSION.SDK_INT > 16) {
			com.facebook.common.e.a_2.a(new com.facebook.common.e.a_2.b() {
				@Override
				public void a(String libFilePath) {
					com.getkeepsafe.relinker.b.a(getInstance(), libFilePath);
				}
			});
		}

		// Image disk cache lives under this subfolder of the app cache directory.
		File file = CacheDirUtils.getCacheDir(this, "xingjiabi/imageCache");
		h.a_2 builder = h.a(this);
		builder.b(true);
		builder.a(true);
		builder.b().a(true);

		com.facebook.cache.disk.b.a_2 diskCacheBuilder = com.facebook.cache.disk.b.a(this);
		diskCacheBuilder.a(file);
		// Disk cache limit: 10 * 1024 * 1024 * 3 = 31,457,280 bytes, 30 MiB. The long cast is
		// applied before multiplying.
		diskCacheBuilder.a((long)10 * 1024 * 1024 * 3);
		builder.a(diskCacheBuilder.a());
		c.a(this, builder.c());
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
				// foregroundState starts null, so the first foreground event does not count as
				// returning to the foreground. Only a switch from background calls
				// AnalyticsHelper.onAppForeground.
				if(AppForegroundState.IN_FOREGROUND == state){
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
