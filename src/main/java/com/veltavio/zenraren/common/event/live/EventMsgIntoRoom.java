/*
 * A room-entry message event for a user's avatar, nickname, account, wealth level with its icon,
 * user type and drive, on top of the base message fields. Setting the wealth level looks up its
 * icon. Setting the drive string looks up its LiveDriveItemBean through the LiveDriveHelper
 * singleton, so each string stays paired with its derived value when set through these setters.
 */
package com.veltavio.zenraren.common.event.live;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.bean.live.LiveDriveInfo;
import com.veltavio.zenraren.common.live4chat.helper.LiveDriveHelper;
import com.veltavio.zenraren.common.live4chat.helper.Live4ChatHelper;

public class EventMsgIntoRoom extends EventMsgBase {
    /**
     * These are values meant for userType. The field itself is a plain int that defaults to 0,
     * which matches neither constant.
     */
    public static final int TYPE_NORMAL = 2;
    public static final int TYPE_WEALTH = 1;

    private String avatar;
    private String nickName;
    private String accountUuid;
    private String wealthLevel = "0";
    private String wealthLevelIcon;
    private int userType;
    private String drive;
    private LiveDriveInfo.LiveDriveItemBean driveItemBean;//座驾实体

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAccountUuid() {
        return accountUuid;
    }

    public void setAccountUuid(String accountUuid) {
        this.accountUuid = accountUuid;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        // Null or empty levels are normalised to "0" before the icon lookup. No VIP bubble flag is
        // derived here.
        if(StringUtils.isEmpty(wealthLevel)){
            wealthLevel = "0";
        }
        this.wealthLevel = wealthLevel;
        setWealthLevelIcon(Live4ChatHelper.getWealthLevelIcon(wealthLevel));
    }

    public String getWealthLevelIcon() {
        return wealthLevelIcon;
    }

    public void setWealthLevelIcon(String wealthLevelIcon) {
        this.wealthLevelIcon = wealthLevelIcon;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getDrive() {
        return drive;
    }

    public void setDrive(String drive) {
        this.drive = drive;
        // Resolves the drive bean right away. Calling setDriveItemBean afterwards can leave the
        // bean out of step with drive.
        setDriveItemBean(LiveDriveHelper.getInstance().getDriveItemBean(drive));
    }

    public LiveDriveInfo.LiveDriveItemBean getDriveItemBean() {
        return driveItemBean;
    }

    public void setDriveItemBean(LiveDriveInfo.LiveDriveItemBean driveItemBean) {
        this.driveItemBean = driveItemBean;
    }

    @Override
    public String toString() {
        // Leaves out userType and driveItemBean, and closes the brace before wealthLevelIcon.
        return "EventMsgIntoRoom{" +
                "avatar='" + avatar + '\'' +
                ", nickName='" + nickName + '\'' +
                ", accountUuid='" + accountUuid + '\'' +
                ", wealthLevel='" + wealthLevel + '\'' +
                ", drive='" + drive + '\'' +
                "}, wealthLevelIcon='" + wealthLevelIcon + '\'';
    }
}
