/*
 * Routes into the user module: login, account and security, profile, social lists, earnings,
 * verification and other user screens. The two login helpers start "/user/login" for a result with
 * request code 1001 from the current top Activity and bypass interceptors with greenChannel. They
 * return early when that Activity's simple class name is LoginActivity, so a second login screen
 * is not stacked. Most other methods are single ARouter jumps; the *ForResult variants and the
 * verify-code helpers take an Activity and a request code so the caller receives the result. Extra
 * keys are plain strings that must match what each target screen reads.
 */
package com.veltavio.common.route;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;

public class UserRouter {

    public static final void loginIfNeeded() {
        // Neither the ticket-expiry dialog nor the bind-phone step is requested.
        loginWithOptions(false, false);
    }

    /**
     * Deprecated pass-through that always sends isNeedGoToBindPhone as false.
     */
    @Deprecated
    public static final void loginWithTicketCheck(boolean showTicketExpireDialog) {
        loginWithOptions(showTicketExpireDialog, false);
    }

    public static final void loginWithOptions(boolean showTicketExpireDialog, boolean isNeedGoToBindPhone) {
        Activity context = ActivityUtils.getTopActivity();
        // 避免重复登录
        if ("LoginActivity".equals(context.getClass().getSimpleName())) {
            return;
        }
        // greenChannel skips interceptors for this jump; request code 1001 lets the top Activity
        // recognize the login result.
        ARouter.getInstance()
                .build("/user/login")
                .withBoolean("needShowTicketExpireDialog", showTicketExpireDialog)
                .withBoolean("isNeedGoToBindPhone", isNeedGoToBindPhone)
                .greenChannel()
                .navigation(context, 1001);
    }

    /**
     * Same guard and request code as loginWithOptions, but the extras come from the caller's
     * Bundle instead of the two flags.
     */
    public static final void loginWithBundle(Bundle bundle) {
        Activity context = ActivityUtils.getTopActivity();
        // 避免重复登录
        if ("LoginActivity".equals(context.getClass().getSimpleName())) {
            return;
        }
        ARouter.getInstance()
                .build("/user/login")
                .with(bundle)
                .greenChannel()
                .navigation(context, 1001);
    }

    //-----------------------------
    //
    //      登录页面
    //
    //-----------------------------

    public static final void openLoginPage(boolean showTicketExpireDialog) {
        // A plain jump with no duplicate-login guard, no greenChannel and no result; nothing from
        // the argument is sent.
        ARouter.getInstance().build("/user/login").navigation();
    }

    //-----------------------------
    //
    //      未划分页
    //
    //-----------------------------
    public static final void openMyLikeVideoList() {
        ARouter.getInstance().build("/user/myLikeVideoList").navigation();
    }

    //-----------------------------
    //
    //      账户与安全
    //
    //-----------------------------
    public static final void openAccountSafe() {
        ARouter.getInstance().build("/user/accountSafe").navigation();
    }

    /**
     * Opened by LiveRouter when a logged-in user has no bound phone.
     */
    public static final void openBindPhone() {
        ARouter.getInstance().build("/user/bindPhone").navigation();
    }

    //-----------------------------
    //
    //      实名认证
    //
    //-----------------------------
    public static final void openCertification() {
        ARouter.getInstance().build("/user/certification").navigation();
    }

    //-----------------------------
    //
    //      个人信息
    //
    //-----------------------------
    public static final void openChangeNickname() {
        ARouter.getInstance().build("/user/changeNickname").navigation();
    }

    public static final void openChangePwd() {
        ARouter.getInstance().build("/user/changePwd").navigation();
    }

    public static final void openChangePwdForResult(Activity context, int requestCode) {
        // Same route as openChangePwd, but started for a result with the caller's request code.
        ARouter.getInstance().build("/user/changePwd").navigation(context, requestCode);
    }

    public static final void openCompleteInfo(Activity context, String phoneNum, int requestCode) {
        // The phone number is sent under "phoneNum" and the result comes back with the caller's
        // request code.
        ARouter.getInstance().build("/user/completeInfo")
                .withString("phoneNum", phoneNum)
                .navigation(context, requestCode);
    }

    public static final void openForgetPwdPage() {
        // greenChannel skips interceptors, in both this method and openForgetPwdForResult.
        ARouter.getInstance().build("/user/forgetPwd").greenChannel().navigation();
    }

    public static final void openForgetPwdForResult(Activity context, int requestCode) {
        ARouter.getInstance().build("/user/forgetPwd").greenChannel().navigation(context, requestCode);
    }

    public static final void openMessageBlacklist() {
        ARouter.getInstance().build("/user/messageBlacklist").navigation();
    }

    //-----------------------------
    //
    //      消息设置
    //
    //-----------------------------
    public static final void openMessageSetting() {
        ARouter.getInstance().build("/user/messageSetting").navigation();
    }

    public static final void openMsgNotifyTimeSetting(Activity context, int requestCode) {
        ARouter.getInstance().build("/user/msgNotifytimeSetting").navigation(context, requestCode);
    }

    //-----------------------------
    //
    //      我的粉丝
    //
    //-----------------------------
    public static final void openMyFansList() {
        ARouter.getInstance().build("/user/myFansList").navigation();
    }

    //-----------------------------
    //
    //      我的推荐关注
    //
    //-----------------------------
    public static final void openRecommendAttention() {
        ARouter.getInstance().build("/user/recomdAttention").navigation();
    }

    public static final void openRecommendAttentionForResult(Activity context, int requestCode) {
        ARouter.getInstance().build("/user/recomdAttention").navigation(context, requestCode);
    }

    //-----------------------------
    //
    //      我的好友
    //
    //-----------------------------
    public static final void openMyFriendList() {
        ARouter.getInstance().build("/user/myFriendList").navigation();
    }

    //-----------------------------
    //
    //      我的收益
    //
    //-----------------------------
    public static final void openMyGain() {
        ARouter.getInstance().build("/user/myGain").navigation();
    }


    //-----------------------------
    //
    //      提现
    //
    //-----------------------------
    public static final void openMyWithdraw() {
        ARouter.getInstance().build("/user/myWithdraw").navigation();
    }

    //-----------------------------
    //
    //      提现--记录
    //
    //-----------------------------
    public static final void openMyWithdrawHistory() {
        ARouter.getInstance().build("/user/myWithdrawHistory").navigation();
    }

    //-----------------------------
    //
    //      个人编辑信息
    //
    //-----------------------------
    public static final void openPersonalInfoEdit() {
        // Sends is_from_login as false.
        openPersonalInfoEditWithFlag(false);
    }

    public static final void openPersonalInfoEditWithFlag(boolean isFromLogin) {
        ARouter.getInstance()
                .build("/user/personalInfoEdit")
                .withBoolean("is_from_login", isFromLogin)
                .navigation();
    }

    //-----------------------------
    //
    //      个人主页
    //
    //-----------------------------

    @Deprecated
    public static final void openPersonalHomePage(String accountId) {
        // Deprecated; opens the personal home page with isMySelf false and the id under the
        // "account" key.
        ARouter.getInstance()
                .build("/user/personalHomePage")
                .withString("account", accountId)
                .withBoolean("isMySelf", false)
                .navigation();
    }

    public static final void openPersonalHomeTab(String uuId) {
        // Opens the first tab, index 0.
        openPersonalHomeTabIndex(uuId, 0);
    }

    public static final void openPersonalHomeTabAt(String uuId, int tabIndex) {
        // Identical to openPersonalHomeTabIndex; the index is passed through unchanged.
        openPersonalHomeTabIndex(uuId, tabIndex);
    }

    public static final void openPersonalHomeTabIndex(String uuId, int tabIndex) {
        // The id goes under "accountId", unlike the "account" key used by the personalHomePage
        // route.
        ARouter.getInstance()
                .build("/user/PersonalHomeInfoTabActivity")
                .withString("accountId", uuId)
                .withInt("tab_index", tabIndex)
                .navigation();
    }

    public static final void openMyHomePage(String accountId) {
        // Same route and key as openPersonalHomePage, with isMySelf set to true.
        ARouter.getInstance()
                .build("/user/personalHomePage")
                .withString("account", accountId)
                .withBoolean("isMySelf", true)
                .navigation();
    }

    //-----------------------------
    //
    //      设置密码
    //
    //-----------------------------
    public static final void openSetPassword() {
        ARouter.getInstance().build("/user/setPassword").navigation();
    }

    //-----------------------------
    //
    //      设置
    //
    //-----------------------------

    public static final void openSetting() {
        ARouter.getInstance().build("/user/setting").navigation();
    }

    public static final void openAttentionUser(boolean isMyFans) {
        // Forwards isMyFans as a boolean extra.
        ARouter.getInstance().build("/user/attentionUser").withBoolean("isMyFans", isMyFans).navigation();
    }

    //-----------------------------
    //
    //      个人信息设置页面
    //
    //-----------------------------
    public static final void openSettingPersonalInfo() {
        ARouter.getInstance().build("/user/settingPersonalInfo").navigation();
    }

    //-----------------------------
    //
    //      验证码
    //
    //-----------------------------
    public static final void openVerifyCodeWithCountDown(
            Activity context,
            int requestCode,
            int codeType,
            String phoneNum,
            int remainedCountDownSeconds
    ) {
        Postcard builder = ARouter.getInstance().build("/user/verifyCode");
        builder.withInt("codeType", codeType);
        builder.withString("phoneNum", phoneNum);
        // countDownTime is sent only for values above 1, so 30 sends 30 while 0 or 1 sends no
        // extra.
        if (remainedCountDownSeconds > 1) {
            builder.withInt("countDownTime", remainedCountDownSeconds);
        }
        // Started for a result with the caller's request code.
        builder.navigation(context, requestCode);
    }

    /**
     * The argument named passwrod is sent under the "phoneNum" key and newPassword under "pwd".
     */
    public static final void openVerifyCodeWithPwd(Activity context, int requestCode, int codeType, String passwrod, String newPassword) {
        Postcard builder = ARouter.getInstance().build("/user/verifyCode");
        builder.withInt("codeType", codeType);
        builder.withString("phoneNum", passwrod);
        builder.withString("pwd", newPassword);
        builder.navigation(context, requestCode);
    }

    //-----------------------------
    //
    //      身份验证
    //
    //-----------------------------
    public static final void openVerifyIdentity(boolean isOpenChatRoom) {
        // Forwards isOpenChatRoom as a boolean extra.
        ARouter.getInstance().build("/user/verifyIdentity").withBoolean("isOpenChatRoom", isOpenChatRoom).navigation();
    }

    //-----------------------------
    //
    //      验证密码页面
    //
    //-----------------------------
    public static final void openVerifyPwdForResult(Activity context, int requestCode) {
        // Started for a result with the caller's request code.
        ARouter.getInstance().build("/user/verifyPwd").navigation(context, requestCode);
    }

    //-----------------------------
    //
    //      收取豆子礼物页面
    //
    //-----------------------------
    public static final void openReceiveBeanGift() {
        ARouter.getInstance().build("/user/receiveBeanGift").navigation();
    }

    //-----------------------------
    //
    //      网络检测页面
    //
    //-----------------------------
    public static final void openNetworkDiagnose() {
        ARouter.getInstance().build("/user/netWorkDiagnose").navigation();
    }

    //-----------------------------
    //
    //      黑名单页面
    //
    //-----------------------------
    public static final void openBrockList() {
        // The route path is "/user/brock_list".
        ARouter.getInstance().build("/user/brock_list").navigation();
    }

}
