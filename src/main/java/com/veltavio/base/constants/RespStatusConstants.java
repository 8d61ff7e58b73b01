package com.veltavio.base.constants;

/**
 * 接口返回状态常量
 */
public class RespStatusConstants {
    /**
     * 成功
     */
    public static final String SUCCESS = "success";

    /**
     * 失败
     */
    public static final String FAILURE = "Failure";

    /**
     * 数据存在
     */
    public static final String EXISTS = "exists";

    /**
     * 账号信息过期
     */
    public static final String ACCOUNT_INVALID = "account_invalid";

    /**
     * 临时登录凭证过期
     */
    public static final String TICKET_EXPIRE = "ticket_expire";
}
