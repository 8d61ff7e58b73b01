package com.veltavio.zenraren.helper;

import android.text.TextUtils;

import com.veltavio.base.helper.BaseAccountHelper;
import com.veltavio.common.account.UserAccountInfo;
import com.veltavio.common.ui.BindPhonePrefs;
import com.veltavio.zenraren.module.user.model.PersonalBaseBean;
import com.veltavio.zenraren.module.user.model.ThirdInfo;
import com.veltavio.zenraren.module.user.model.UserInfo;

/**
 * Stores the account a login answered into the app's one account store, which both stacks read.
 */
public final class UserInfoSaver {

    private UserInfoSaver() {
    }

    /** A new account has no nickname yet: the profile must be filled in before it is saved. */
    public static boolean needSetDetails(UserInfo info) {
        return info != null && TextUtils.isEmpty(info.getNickname());
    }

    public static void saveUserInfo(UserInfo info) {
        if (info == null) return;
        BaseAccountHelper account = UserAccountInfo.getInstance();
        account.setTicketId(info.getTicketId());
        account.setAccountId(info.getAccountUuid());
        account.setNickName(info.getNickname());
        account.setAccountAvatar(info.getAvatar());
        account.setSexType(info.getSexType());
    }

    /** Also keeps the name (phone number) the user logged in with. */
    public static void saveUserInfoWithToken(String loginName, UserInfo info) {
        saveUserInfo(info);
        if (info != null && !TextUtils.isEmpty(loginName)) UserAccountInfo.getInstance().setMobile(loginName);
        if (info instanceof ThirdInfo) BindPhonePrefs.setShouldShowBindPhone(!((ThirdInfo) info).isBindPhone());
    }

    /** A login through another platform: the phone is asked for when none is bound. */
    public static void saveThirdInfo(ThirdInfo info) {
        saveUserInfo(info);
        if (info != null) BindPhonePrefs.setShouldShowBindPhone(!info.isBindPhone());
    }

    /** The user's own profile changed its nickname or avatar. */
    public static void savePersonalBaseInfo(PersonalBaseBean info) {
        if (info == null) return;
        BaseAccountHelper account = UserAccountInfo.getInstance();
        account.setNickName(info.getNickname());
        account.setAccountAvatar(info.getAvatar());
    }
}
