package com.veltavio.zenraren.common.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import com.veltavio.base.helper.BaseApplicationHelper;
import com.veltavio.zenraren.common.api.EnvConfig;

/**
 * Device and install facts the old stack reads everywhere: screen size, app version and channel,
 * environment, device token, and the list page size.
 */
public class ScreenHelper {

    private static final int PAGE_SIZE = 20;

    private static volatile ScreenHelper instance;

    private Context context;
    private int screenWidth;
    private int screenHeight;
    private String versionName = "";
    private String channel = "";

    public static ScreenHelper getInstance() {
        if (instance == null) {
            synchronized (ScreenHelper.class) {
                if (instance == null) instance = new ScreenHelper();
            }
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName == null ? "" : versionName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel == null ? "" : channel;
    }

    public String getEnv() {
        return EnvConfig.getEnv();
    }

    public String getEnvironment() {
        return getEnv();
    }

    /** Device token the server gave this install (kept by the new stack's application helper). */
    public String getToken() {
        String token = BaseApplicationHelper.getInstance().getToken();
        return token == null ? "" : token;
    }

    /** Push is registered only for a device that has its token. */
    public String getPushCid() {
        return getToken();
    }

    public int getPageSize() {
        return PAGE_SIZE;
    }
}
