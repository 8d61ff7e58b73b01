package com.veltavio.common.config;

import com.veltavio.base.constants.BaseConstants;

import java.util.List;

/**
 * 应用级开关
 */
public class AppConstants {
    /** 友盟崩溃收集是否打开（dev、beta 渠道关闭），由启动页设置 */
    public static boolean enabled = true;
    /** 应用初始化完成（CommonApplication.onCreate 末尾置位） */
    public static boolean initialized = false;
    /** WebView 里可以调用 JS 桥的域名，与 BaseHelper.addSafeDomain 是同一份列表 */
    public static final List<String> trustedHosts = BaseConstants.LIST_SAFE_DOMAIN;
}
