package com.veltavio.zenraren.common.router;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.veltavio.common.route.UserRouter;
import com.veltavio.common.route.UserRoutes;

/**
 * Opens the account and profile screens of the old stack under the /user routes.
 */
public final class ProfileRouter {

    private static final String UPLOAD_IDENTITY_CARD = "com.veltavio.zenraren.user.activity.UploadIdentityCardActivity";
    private static final String MY_FOLLOW_LIST = "com.veltavio.zenraren.user.activity.MyFollowListActivity";

    private ProfileRouter() {
    }

    // ---------------- login ----------------

    /** Login, handed the launch extras so it can go on to the page they name. */
    public static void route(Bundle extras) {
        UserRouter.loginWithBundle(extras == null ? new Bundle() : extras);
    }

    public static void toLogin(boolean showTicketExpireDialog) {
        UserRouter.loginWithOptions(showTicketExpireDialog, false);
    }

    /** Asked for the profile while logged out: log in first. */
    public static void openProfile(boolean showTicketExpireDialog) {
        toLogin(showTicketExpireDialog);
    }

    /** The server said the ticket is no longer valid: log in again, telling the user why. */
    public static void setTicketError(boolean ticketError) {
        if (ticketError) toLogin(true);
    }

    /** Registration starts at the login page, where a new number leads on to register. */
    public static void toRegister(boolean showTicketExpireDialog) {
        toLogin(showTicketExpireDialog);
    }

    public static void startRegisterForResult(Activity activity, String phone, int requestCode) {
        UserRouter.openCompleteInfo(activity, phone, requestCode);
    }

    public static void startForgetPwdForResult(Activity activity, int requestCode) {
        UserRouter.openForgetPwdForResult(activity, requestCode);
    }

    public static void openForgetPassword() {
        UserRouter.openForgetPwdPage();
    }

    // ---------------- home pages ----------------

    public static void openProfile(String accountUuid) {
        UserRouter.openPersonalHomePage(accountUuid);
    }

    public static void open(String accountUuid) {
        openProfile(accountUuid);
    }

    public static void openHomePage(String accountUuid) {
        openProfile(accountUuid);
    }

    public static void openUserHome(String accountUuid) {
        openProfile(accountUuid);
    }

    public static void openUserProfile(String accountUuid) {
        openProfile(accountUuid);
    }

    public static void toPersonalHomePage(String accountUuid) {
        UserRouter.openMyHomePage(accountUuid);
    }

    // ---------------- account safety ----------------

    public static void toAccountSafe() {
        UserRouter.openAccountSafe();
    }

    public static void toSetPassword() {
        UserRouter.openSetPassword();
    }

    public static void toChangePassword(Activity activity, int requestCode) {
        UserRouter.openChangePwdForResult(activity, requestCode);
    }

    public static void toChangeMobile(Activity activity, int requestCode) {
        UserRouter.openVerifyPwdForResult(activity, requestCode);
    }

    public static void toBindPhone(Activity activity, int requestCode, int codeType) {
        ARouter.getInstance().build(UserRoutes.bindPhone).withInt("codeType", codeType).navigation(activity, requestCode);
    }

    /** Binding a phone is asked for before a host application is posted. */
    public static void startBindPhone(boolean required, String mediaJson) {
        if (required) UserRouter.openBindPhone();
    }

    public static void toVerifyCode(Activity activity, int requestCode, int codeType, String phone, int remainSeconds) {
        UserRouter.openVerifyCodeWithCountDown(activity, requestCode, codeType, phone, remainSeconds);
    }

    public static void startVerifyForResult(Activity activity, int requestCode, int codeType, String phone, String password) {
        UserRouter.openVerifyCodeWithPwd(activity, requestCode, codeType, phone, password);
    }

    // ---------------- certification ----------------

    /** The real-name check (实名认证); a voice room application goes on once it passes. */
    public static void toCertification(boolean fromChatRoom) {
        UserRouter.openVerifyIdentity(fromChatRoom);
    }

    public static void openCertification(boolean fromChatRoom) {
        toCertification(fromChatRoom);
    }

    public static void openGenderCertification() {
        UserRouter.openCertification();
    }

    public static void openIdentityVerify(boolean isOpenChatRoom) {
        UserRouter.openVerifyIdentity(isOpenChatRoom);
    }

    /** The identity card step of a call host application, with the recorded intro. */
    public static void toApplyCaller(boolean isVideo, String audioOrVideoJson) {
        Bundle extras = new Bundle();
        extras.putString("audioOrVideoJson", audioOrVideoJson);
        extras.putBoolean("isVideo", isVideo);
        extras.putBoolean("isChatRoom", false);
        PageRouter.startActivity(UPLOAD_IDENTITY_CARD, extras);
    }

    // ---------------- mine ----------------

    public static void toMineGain() {
        UserRouter.openMyGain();
    }

    public static void openGiftDetail() {
        UserRouter.openReceiveBeanGift();
    }

    public static void toMyFans() {
        UserRouter.openMyFansList();
    }

    public static void toMyFollow() {
        PageRouter.startActivity(MY_FOLLOW_LIST, null);
    }

    public static void toMyFriends() {
        UserRouter.openMyFriendList();
    }

    public static void toSettings() {
        UserRouter.openSetting();
    }

    public static void toNewMessageSetting() {
        UserRouter.openMessageSetting();
    }

    public static void openMsgNotifyTimeSetting(Activity activity, int requestCode) {
        UserRouter.openMsgNotifyTimeSetting(activity, requestCode);
    }

    public static void toBlacklist() {
        UserRouter.openMessageBlacklist();
    }

    public static void toCheckNetwork() {
        UserRouter.openNetworkDiagnose();
    }
}
