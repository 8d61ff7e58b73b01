/*
 * Route path constants for user-module screens, each formed as "/user" plus a segment; for
 * example, login resolves to "/user/login". Route lookups compare the exact string, so the
 * registered target and every navigation call should go through these constants rather than
 * retyped text.
 */
package com.veltavio.common.route;

/**
 * 用户模块路由信息表
 */

public class UserRoutes {

    /**
     * The root is private, so outside code sees only the finished paths below.
     */
    private static final String root = "/user";

    public static final String login = root + "/login";

    /**
     * 获取验证码
     */
    public static final String verifyCode = root + "/verifyCode";

    /**
     * 设置新密码
     */
    public static final String setPassword = root + "/setPassword";

    /**
     * 忘记密码
     */
    public static final String forgetPwd = root + "/forgetPwd";

    /**
     * 修改密码
     */
    public static final String changePwd = root + "/changePwd";

    /**
     * 修改手机号
     */
    public static final String changeMobile = root + "/changeMobile";

    /**
     * 绑定手机号
     */
    public static final String bindPhone = root + "/bindPhone";

    /**
     * 身份验证
     */
    public static final String verifyIdentity = root + "/verifyIdentity";

    /**
     * 输入原密码
     */
    public static final String verifyPwd = root + "/verifyPwd";

    /**
     * 认证
     */
    public static final String certification = root + "/certification";

    /**
     * 账号安全
     */
    public static final String accountSafe = root + "/accountSafe";

    /**
     * 修改用户昵称
     */
    public static final String changeNickname = root + "/changeNickname";

    /**
     * 个人信息设置
     */
    public static final String settingPersonalInfo = root + "/settingPersonalInfo";


    /**
     * 个人主页
     */
    public static final String personalHomePage = root + "/personalHomePage";


    /**
     * 关注用户
     */
    public static final String attentionUser = root + "/attentionUser";
    /**
     * 推荐关注
     */
    public static final String recomdAttention = root + "/recomdAttention";


    /**
     * 个人信息首页
     */
    public static final String personalInfoHome = root + "/personalInfoHome";


    /**
     * This segment is the capitalised "PersonalHomeInfoTabActivity", unlike the camelCase segments
     * around it. Matching is exact, so it must be used exactly as spelled.
     */
    public static final String personalHomeInfoTab = root + "/PersonalHomeInfoTabActivity";


    /**
     * 个人信息编辑
     */
    public static final String personalInfoEdit = root + "/personalInfoEdit";


    public static final String completeInfo = root + "/completeInfo";


    /**
     * 我的喜欢视频-列表界面
     */
    public static final String myLikeVideoList = root + "/myLikeVideoList";


    public static final String myFansList = root + "/myFansList";
    public static final String myFriendList = root + "/myFriendList";

    //=======================================================我的收益===============================================
    /**
     * 我的收益界面
     */
    public static final String myGain = root + "/myGain";


    /**
     * 提现界面
     */
    public static final String myWithdraw = root + "/myWithdraw";


    /**
     * 提现记录
     */
    public static final String myWithdrawHistory = root + "/myWithdrawHistory";


    /**
     * 接收豆和礼物列表
     */
    public static final String receiveBeanGift = root + "/receiveBeanGift";



    /**
     * 消息设置
     */
    public static final String messageSetting = root + "/messageSetting";


    /**
     * 消息通知时间设置
     */
    public static final String msgNotifyTimeSetting = root + "/msgNotifytimeSetting";

    /**
     * 消息黑名单
     */
    public static final String messageBlacklist = root + "/messageBlacklist";


    public static final String mineFragment = root + "/mineFragment";


    /**
     * Resolves to "/user/setting". This is a separate route from SettingRoutes.main, which is
     * "/setting/main".
     */
    public static final String setting = root + "/setting";


    /**
     * This is the only segment in this file written with an underscore, "brock_list", and it must
     * be matched exactly as spelled.
     */
    public static final String brockList = root + "/brock_list";


    public static final String netWorkDiagnose = root + "/netWorkDiagnose";
}
