/*
 * Reads the installed app's version name and channel from the package manager. It returns a
 * fallback rather than throwing when the package or a value is missing.
 */
package com.veltavio.zenraren.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Version and distribution channel of the installed app.
 */
public final class AppInfoUtils {

    private static final String DEFAULT_CHANNEL = "official";

    private AppInfoUtils() {
    }

    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a version name yields "" rather than null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The manifest's UMENG_CHANNEL meta-data, or the official channel. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            String channel = meta == null ? null : meta.getString("UMENG_CHANNEL");
            // A missing meta-data bundle and a missing key both end here, so the result is never
            // null.
            return channel == null ? DEFAULT_CHANNEL : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return DEFAULT_CHANNEL;
        }
    }
}
