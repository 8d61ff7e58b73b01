/*
 * Caches app-wide values (token, version name, MAC address text and channel) in one eagerly
 * created singleton, loads them from SPUtils in init() and writes each setter's value straight
 * back to preferences. Unlike BaseAccountHelper's setters, these store null or unchanged values
 * too. It also derives a per-call submit mark from the token and remembers whether the current
 * device shows a navigation bar.
 */
package com.veltavio.base.helper;

import android.app.Activity;
import android.content.Context;

import cn.evterix.lib.utils.Logger2;
import cn.evterix.lib.utils.NavBarUtils;

import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 全局缓存
 */
public class BaseApplicationHelper {
    private final String PREFERENCES_TOKEN = "preferences_token";//保存token的地方
    private final String COMMON_MAC_ADDRESS = "common_mac_address";
    private final String COMMON_APP_VERSION = "common_app_version";
    private final String COMMON_PLACE = "common_place";


    private final String platform = "android";
    private String appVersionName;//版本号
    private String token;//当前的token值
    private String localMacAddress;//Mac地址
    private String channel;//渠道号

    private static BaseApplicationHelper instance = new BaseApplicationHelper();//全局

    private BaseApplicationHelper() {
    }

    public static BaseApplicationHelper getInstance() {
        return instance;
    }

    //初始化数据
    public void init(Context context) {
        try {
            this.token = SPUtils.getInstance().getString(PREFERENCES_TOKEN, "");
            // These defaults apply only when the key was never saved, and the version default here
            // differs from the fallback in getAppVersionName.
            this.appVersionName = SPUtils.getInstance().getString(COMMON_APP_VERSION,"1.0.0.0");
            this.localMacAddress = SPUtils.getInstance().getString(COMMON_MAC_ADDRESS,"");
            this.channel = SPUtils.getInstance().getString(COMMON_PLACE,"zenraren");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getPlatform() {
        return this.platform;
    }

    public String getAppVersionName() {
        if (this.appVersionName == null) {
            // Reached only when the field is null, that is before init() or after
            // setAppVersionName(null); a saved empty string is returned as it is.
            return "1000";//获取不到版本号的情况下只能乱填了
        } else {
            return this.appVersionName;
        }
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
        SPUtils.getInstance().put(COMMON_APP_VERSION,appVersionName);
    }
    public String getToken() {
        return this.token;
    }
    public void setToken(String token) {
        this.token = token;
        SPUtils.getInstance().put(PREFERENCES_TOKEN,token);
    }

    public String getLocalMacAddress() {
        return this.localMacAddress;
    }

    public void setLocalMacAddress(String localMacAddress) {
        this.localMacAddress = localMacAddress;
        SPUtils.getInstance().put(COMMON_MAC_ADDRESS,localMacAddress);
    }
    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
        SPUtils.getInstance().put(COMMON_PLACE,channel);
    }

    /**
     * token信息MD5一下，来个动态的提交
     * @return
     */
    public String getSubmitMark() {
        // Appending the current time in milliseconds makes the hash change between calls, so the
        // same token at two instants gives two different digests. A null token is concatenated as
        // the text "null".
        return EncryptUtils.encryptMD5ToString(token + System.currentTimeMillis());
    }


    /**
     * 有没有虚拟按键
     */
    private boolean hasNavBar;

    public void hasNavBar(Activity activity) {
        // The result is cached, so isHasNavBar() reports false until this has been called with an
        // activity.
        setHasNavBar(NavBarUtils.hasNavigationBar(activity));
        Logger2.log("hasNavBar=" + hasNavBar);
    }

    public boolean isHasNavBar() {
        return hasNavBar;
    }

    public void setHasNavBar(boolean hasNavBar) {
        this.hasNavBar = hasNavBar;
    }
}
