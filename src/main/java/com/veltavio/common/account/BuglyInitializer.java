/*
 * Sets up crash reporting at startup. It builds a report strategy from the app's channel, token,
 * package and version, decides whether this is a development device, and then starts the SDK with
 * the matching app id. The development decision combines the "dev" channel or a debug build with a
 * flag kept in default SharedPreferences. setDevelopmentDevice writes that flag and
 * isDevelopmentDevice reads it, so a flag saved now affects the next init() call. readProcessName
 * supplies the current process name so that only the main process uploads.
 */
package com.veltavio.common.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.CrashReport;
import com.veltavio.base.constants.BuildConfigConstant;
import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.common.CommonApplication;
import com.zenraren.base.url.UrlBaseHelper;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BuglyInitializer {
    //线上版 APPID
    public static final String RELEASE_APP_ID = "YOUR_BUGLY_RELEASE_APP_ID";
    //开发版 APPID
    public static final String DEV_APP_ID = "YOUR_BUGLY_DEV_APP_ID";

    private static final String LOG_TAG = "BuglyUtils";
    public static final String IS_DEVELOPMENT_DEVICE = "IS_DEVELOPMENT_DEVICE";


    public static void init() {
        // The application instance must already exist; it supplies the context for the strategy,
        // the preferences and the SDK calls.
        Context context = CommonApplication.getInstance();
        String packageName = context.getPackageName();
        String processName = readProcessName(Process.myPid());

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // A null name, which means /proc could not be read, still counts as the main process, so
        // reports keep being uploaded in that case.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));//只在主进程上报
        strategy.setAppChannel(BaseApplicationHelper.getInstance().getChannel());
        strategy.setDeviceID(BaseApplicationHelper.getInstance().getToken());//使用用户 token 作为设备 ID
        strategy.setAppPackageName(packageName);
        strategy.setAppVersion(BaseApplicationHelper.getInstance().getAppVersionName());// App的版本
        boolean isPreparedDevice = isDevelopmentDevice(context);//本地已经保存的开发设备状态
        boolean isDevelopDevice = "dev".equals(BaseApplicationHelper.getInstance().getChannel()) || BuildConfigConstant.DEBUG;
        Bugly.setIsDevelopmentDevice(context, isDevelopDevice || isPreparedDevice);
        //设置用户的token
        Bugly.putUserData(context, "token", BaseApplicationHelper.getInstance().getToken());
        Bugly.putUserData(context, "uuid", com.veltavio.common.account.UserAccountInfo.getInstance().getAccountId());
        // The same flag picks the development app id and is passed as the SDK's debug switch, so a
        // device saved as development reports under DEV_APP_ID even in a release build.
        boolean off = isDevelopDevice || isPreparedDevice;
        // In the IP environment the reports go to that server, like every other request.
        String ipServer = UrlBaseHelper.getIpServerUrl();
        // Set before Bugly.init so the server override is in place when the SDK starts; it applies
        // only when an IP server URL exists and the current suffix is the IP one.
        if (ipServer != null && UrlBaseHelper.NetEnvSuffix.ipSuffix.equals(UrlBaseHelper.getEnvSuffix())) {
            CrashReport.setServerUrl(ipServer + "/rqd/async");
        }
        Bugly.init(context, off ? DEV_APP_ID : RELEASE_APP_ID, off, strategy);
        Bugly.setUserId(context, UserAccountInfo.getInstance().getAccountId());
        // The tag depends only on channel or build type, not on the locally saved development
        // flag.
        if (isDevelopDevice) {
            Bugly.setUserTag(context, 76344);
        }
    }

    public static void enableJsMonitor(WebView webView, boolean onlyOnHttpScheme) {
        CrashReport.setJavascriptMonitor(webView, true);
    }

    public static void installTinker() {
        Beta.installTinker();
    }


    /**
     * 获取当前进程名
     */
    private static String readProcessName(int pid) {
        String procName = null;
        BufferedReader reader = null;
        try {
            // cmdline holds the process name followed by NUL bytes; trim() removes those because
            // it strips every character at or below a space.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String line = reader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
            procName = line;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return procName;
    }


    public static void setDevelopmentDevice(Context context, boolean isDevelopment) {
        Log.i(LOG_TAG, "setIsDevelopmentDevice: " + isDevelopment);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(IS_DEVELOPMENT_DEVICE, isDevelopment);
        edit.apply();
    }

    /**
     * 获取当前的模式，是否是开发模式。
     */
    public static boolean isDevelopmentDevice(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean result = sp.getBoolean(IS_DEVELOPMENT_DEVICE, false);
        Log.i(LOG_TAG, "isDevelopmentDevice: " + result);
        return result;
    }
}
