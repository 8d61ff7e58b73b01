/*
 * Shared constants: request-type codes for initial load, refresh and load-more, account-type
 * codes, paging sizes, and a list of H5 domains filled once when the class loads.
 */
package com.veltavio.base.constants;

import java.util.ArrayList;

/**
 * 基类常量
 */
public class BaseConstants {

    /**
     * 数据请求方式
     */
    public @interface RequestType {
    }

    public interface RequestTypeCode {
        /**
         * 初始化数据请求
         */
        int INIT = 1;
        /**
         * 刷新请求
         */
        int REFRESH = 2;
        /**
         * 加载更多数据
         */
        int LOAD_MORE = 3;
    }

    /**
     * 当前账号类型
     */
    public static final int ACCOUNT_TYPE_NONE = 0;

    public static final int ACCOUNT_TYPE_LOGIN_USER = 1;

    public static final int ACCOUNT_TYPE_GUEST = 2;

    public static final String TAQU_SAFE_DOMAIN = "app.example";
    /**
     * 安全的h5域名
     */
    public static ArrayList<String> LIST_SAFE_DOMAIN = new ArrayList<>();

    public static final int PAGE_LIMIT_SIZE = 20;

    public static final int PAGE_LOAD_MORE_SIZE = 0;

    static {
        // The first four entries are subdomains of TAQU_SAFE_DOMAIN; the list is a public
        // non-final ArrayList, so other code can change it.
        LIST_SAFE_DOMAIN.add("market-h5." + TAQU_SAFE_DOMAIN);
        LIST_SAFE_DOMAIN.add("market." + TAQU_SAFE_DOMAIN);
        LIST_SAFE_DOMAIN.add("h5." + TAQU_SAFE_DOMAIN);
        LIST_SAFE_DOMAIN.add("test." + TAQU_SAFE_DOMAIN);
        LIST_SAFE_DOMAIN.add("docs.cdn.example");
    }
}
