/*
 * Reads and writes two developer switches, the URL mode string and the LeakCanary flag, in the
 * default SPUtils store; no method here reads its Context parameter.
 */
package com.veltavio.base.utils;

import android.content.Context;

import cn.evterix.lib.utils.Logger2;

import com.blankj.utilcode.util.SPUtils;

/**
 * 开发者选项的数据设置存储类
 */
public class DeveloperUtils {

    public static final String URL_DEVELOPER_MODE = "url_developer_mode";
    public static final String LEAK_CANARY_SWITH = "LEAK_CANARY_SWITH";

    public static final String getUrlMode(Context context) { //获取当前的URL mode
        return SPUtils.getInstance().getString(URL_DEVELOPER_MODE, "_ONLINE");//默认是线上URL
    }

    public static final void setUrlMode(Context context, String urlMode) {//设置当前URL mode
        SPUtils.getInstance().put(URL_DEVELOPER_MODE,urlMode);
    }

    public static final void setLeakCanary(Context context, boolean isLeakCanary) { //设置LeakCanary开关
        SPUtils.getInstance().put(LEAK_CANARY_SWITH,isLeakCanary);
    }

    public static final boolean getLeakCanary(Context context) { //获取LeakCanary开关，默认打开
        // With no stored value the switch reads as true, and each read is logged at debug level.
        boolean b = SPUtils.getInstance().getBoolean(LEAK_CANARY_SWITH, true);
        Logger2.debug("LeakCanary","isLeakCanary:" + b);
        return b;
    }
}
