package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 用户与账号接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class UserApi extends BaseUrls {
    /** 手机号密码登录 */
    @Security(SecureModule.GW)
    public static final String loginUrl = accountApiUrl + "/Account/login";

    /** 验证码登录 */
    @Security(SecureModule.GW)
    public static final String loginByVerifyUrl = accountApiUrl + "/Account/loginByVerify";

    /** 发送验证码 */
    @Security(SecureModule.GW)
    public static final String sendVerifyCodeUrl = accountApiUrl + "/Account/sendVerifyCode";

    /** 第三方注册 */
    @Security(SecureModule.GW)
    public static final String thirdRegUrl = accountApiUrl + "/Account/thirdReg";

    /** 微信登录 */
    @Security(SecureModule.GW)
    public static final String weChatLoginUrl = accountApiUrl + "/Account/weChatLogin";

    /** 用户信息 */
    @Security(SecureModule.GW)
    public static final String accountInfoByUuidUrl = apiUrl + "/Account/getAccountInfoByUuid";

    /** 首页分类标签 */
    @Security(SecureModule.GW)
    public static final String hallTabUrl = apiUrl + "/Hall/getTabList";

    /** 拉黑、取消拉黑 */
    @Security(SecureModule.GW)
    public static final String handleBlackListUrl = apiUrl + "/User/handleBlackList";

    /** 推荐关注 */
    @Security(SecureModule.GW)
    public static final String recommendFollowUrl = apiUrl + "/Follow/getRecommendFollowList";
    /** 推送开关 */
    @Security(SecureModule.GW)
    public static final String pushSettingUrl = accountApiUrl + "/Account/getPushConfig";

}
