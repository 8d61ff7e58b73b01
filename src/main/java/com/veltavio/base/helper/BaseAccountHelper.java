/*
 * Holds the signed-in account's ticket, profile fields and account type in memory, and mirrors
 * each into SPUtils preferences under fixed keys so init() can reload them after a restart.
 * Constructing the object publishes it through the static instance field, which getInstance(),
 * isUserLogined() and logout() all read, so one object must exist before any of them runs. The
 * profile setters write only non-null values that differ from the cached one. logout() blanks
 * every field and then posts EventAccountLoginOut on the event bus.
 */
package com.veltavio.base.helper;

import cn.evterix.lib.utils.EventBusUtils;
import cn.evterix.lib.utils.StringUtils;

import com.blankj.utilcode.util.SPUtils;
import com.veltavio.base.constants.BaseConstants;
import com.veltavio.base.event.EventAccountLoginOut;

public class BaseAccountHelper {
    /**
     * Assigned by the constructor, so it stays null until the first BaseAccountHelper is created,
     * and each later construction replaces it.
     */
    public static BaseAccountHelper instance;//全局

    private static final String COMMON_TICKET_ID = "common_ticket_id";
    private static final String COMMON_NICK_NAME = "common_nick_name";
    private static final String COMMON_ACCOUNT_AVATAR = "common_account_avatar";
    private static final String COMMON_ACCOUNT_ID = "common_account_id";
    private static final String COMMON_SEX_TYPE = "common_sex_type";
    private static final String COMMON_ACCOUNT_TYPE = "common_account_type";
    private static final String COMMON_REPLY_ME_UNREAD = "common_reply_me_unread";

    private String ticketId;
    private String nickName;
    private String accountAvatar;
    private String accountId;
    private String sexType;
    private int accountType;

    public BaseAccountHelper() {
        BaseAccountHelper.instance = this;
    }

    /**
     * 单例
     *
     * @return BaseAccountHelper
     */
    public static BaseAccountHelper getInstance() {
        return instance;
    }

    /**
     * 是否正式用户
     * @return boolean
     */
    public boolean isLoginUser(){
        // Compares against the stored type; before init() runs, accountType holds the int default
        // 0.
        return accountType==BaseConstants.ACCOUNT_TYPE_LOGIN_USER;
    }
    public void init() {
        // Each value falls back to empty text, or to ACCOUNT_TYPE_NONE for the type, when its key
        // was never saved. If a read throws, the fields read before it keep their new values and
        // the rest keep what they held.
        try {
            this.ticketId = SPUtils.getInstance().getString(COMMON_TICKET_ID, "");
            this.nickName = SPUtils.getInstance().getString(COMMON_NICK_NAME, "");
            this.accountAvatar = SPUtils.getInstance().getString(COMMON_ACCOUNT_AVATAR, "");
            this.accountId = SPUtils.getInstance().getString(COMMON_ACCOUNT_ID, "");
            this.sexType = SPUtils.getInstance().getString(COMMON_SEX_TYPE, "");
            this.accountType = SPUtils.getInstance().getInt(COMMON_ACCOUNT_TYPE, BaseConstants.ACCOUNT_TYPE_NONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getAccountType() {
        return accountType;
    }

    /**
     * Also writes the value to SPUtils so init() can restore it on the next start.
     */
    public void setAccountType(int accountType) {
        this.accountType = accountType;
        SPUtils.getInstance().put(COMMON_ACCOUNT_TYPE, accountType);
    }

    public String getSexType() {
        return sexType;
    }

    public void setSexType(String sexType) {
        // Skipping null and unchanged values avoids a preference write; every String setter below
        // uses the same guard.
        if (sexType != null && !sexType.equals(this.sexType)) {
            this.sexType = sexType;
            SPUtils.getInstance().put(COMMON_SEX_TYPE, sexType);
        }
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        if (ticketId != null && !ticketId.equals(this.ticketId)) {
            this.ticketId = ticketId;
            SPUtils.getInstance().put(COMMON_TICKET_ID, ticketId);
        }
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        if (nickName != null && !nickName.equals(this.nickName)) {
            this.nickName = nickName;
            SPUtils.getInstance().put(COMMON_NICK_NAME, nickName);
        }
    }

    public String getAccountAvatar() {
        return accountAvatar;
    }

    public void setAccountAvatar(String accountAvatar) {
        if (accountAvatar != null && !accountAvatar.equals(this.accountAvatar)) {
            this.accountAvatar = accountAvatar;
            SPUtils.getInstance().put(COMMON_ACCOUNT_AVATAR, accountAvatar);
        }
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        if (accountId != null && !accountId.equals(this.accountId)) {
            this.accountId = accountId;
            SPUtils.getInstance().put(COMMON_ACCOUNT_ID, accountId);
        }
    }

    /**
     * 未读的“回复我的”条数（消息页的红点）
     */
    public int getReplyMeUnreadCount() {
        // Read straight from preferences on each call rather than cached in a field, so it
        // reflects the latest put even without init().
        return SPUtils.getInstance().getInt(COMMON_REPLY_ME_UNREAD, 0);
    }

    public void setReplyMeUnreadCount(int count) {
        SPUtils.getInstance().put(COMMON_REPLY_ME_UNREAD, count);
    }

    public static boolean isUserLogined() {
        // Any non-empty ticket counts as logged in, including guest tickets, since
        // GuestTicketIdHelper stores them through setTicketId too.
        return !StringUtils.isEmpty(instance.getTicketId());
    }


    public static void logout() {
        // Each setter still skips its write when its field is already empty, while setAccountType
        // has no guard and always writes.
        instance.setTicketId("");
        instance.setNickName("");
        instance.setAccountType(BaseConstants.ACCOUNT_TYPE_NONE);
        instance.setAccountId("");
        instance.setAccountAvatar("");
        instance.setSexType("");
        // Posted only after all fields are cleared, so subscribers already see the blank state.
        EventBusUtils.post(new EventAccountLoginOut());
    }

}
