package cn.evterix.lib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.blankj.utilcode.util.AppUtils;

/**
 * The install's channel and promoter id (application meta-data "CHANNEL" and "PID"), version and device token.
 */
public final class ChannelUtils {
    private static final String DEFAULT_CHANNEL = "official";

    private ChannelUtils() {
    }

    public static int getAppVersionCode() {
        return AppUtils.getAppVersionCode();
    }

    public static String getChannel(Context context) {
        String channel = metaData(context, "CHANNEL");
        return StringUtils.isEmpty(channel) ? DEFAULT_CHANNEL : channel;
    }

    /** The promoter id the package was built for, or null. */
    public static String getPid(Context context) {
        return metaData(context, "PID");
    }

    /** A stable id of this device and app: the MD5 of ANDROID_ID and the package name. */
    public static String getDeviceToken(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return StringUtils.digest(androidId + "/" + context.getPackageName());
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
