/*
 * Swaps the contents of the shared safe-domain list in BaseConstants for a new set of URLs; null
 * or empty input keeps the old entries.
 */
package com.veltavio.base.utils;

import com.veltavio.base.constants.BaseConstants;

import java.util.ArrayList;

/**
 * 通用的工具类
 */
public class CommonUtils {

    public static synchronized void setSafeDomainUrl(ArrayList<String> urls) {
        if (null == urls || urls.isEmpty()) return;
        BaseConstants.LIST_SAFE_DOMAIN.clear();
        BaseConstants.LIST_SAFE_DOMAIN.addAll(urls);
    }
}
