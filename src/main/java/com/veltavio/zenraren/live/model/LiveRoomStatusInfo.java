/*
 * Maps a live room status payload from JSON through Gson, and in doExtra rewrites image paths in
 * the nested guard, protect, red packet and pirate ship objects into full URLs. Each path goes
 * through ImageUrlUtils.buildUrl with one of two CdnConfigHelper domains. The avatar domain is
 * used for people's avatars and the red packet info icon, and the image domain for the other
 * icons. The nested objects are changed in place, so anyone holding them after doExtra sees URLs
 * rather than the raw paths.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 房间状态信息
 */
public class LiveRoomStatusInfo implements IDoExtra {
    private LiveMsgRedPacketInfo red_packet;//红包
    private LiveGuardLivingInfo guard;//守护
    private LivePropLivingInfo interfere;//冰冻
    private LivePropLivingInfo mute;//禁言
    private LivePropLivingInfo protect;//护盾
    @SerializedName("midsummer_night_star_countdown")
    private int midsummerNightStarCountdown;//仲夏夜倒计时时间
    @SerializedName("activity_relaction")
    private String activityRelaction;//仲夏夜活动跳转连接
    @SerializedName("pirate_ship")
    private LiveChestPirateBean pirateShip;//海盗船
    public LiveMsgRedPacketInfo getRedPacket() {
        return red_packet;
    }

    public void setRedPacket(LiveMsgRedPacketInfo red_packet) {
        this.red_packet = red_packet;
    }

    public LiveGuardLivingInfo getGuard() {
        return guard;
    }

    public void setGuard(LiveGuardLivingInfo guard) {
        this.guard = guard;
    }

    public LivePropLivingInfo getInterfere() {
        return interfere;
    }

    public void setInterfere(LivePropLivingInfo interfere) {
        this.interfere = interfere;
    }

    public LivePropLivingInfo getMute() {
        return mute;
    }

    public void setMute(LivePropLivingInfo mute) {
        this.mute = mute;
    }

    public LivePropLivingInfo getProtect() {
        return protect;
    }

    public void setProtect(LivePropLivingInfo protect) {
        this.protect = protect;
    }

    public int getMidsummerNightStarCountdown() {
        return midsummerNightStarCountdown;
    }

    public void setMidsummerNightStarCountdown(int midsummerNightStarCountdown) {
        this.midsummerNightStarCountdown = midsummerNightStarCountdown;
    }

    public String getActivityRelaction() {
        return activityRelaction;
    }

    public void setActivityRelaction(String activityRelaction) {
        this.activityRelaction = activityRelaction;
    }

    public LiveChestPirateBean getPirateShip() {
        return pirateShip;
    }

    public void setPirateShip(LiveChestPirateBean pirateShip) {
        this.pirateShip = pirateShip;
    }

    /**
     * getRed_packet and setRed_packet read and write the same red_packet field as getRedPacket and
     * setRedPacket.
     */
    public LiveMsgRedPacketInfo getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(LiveMsgRedPacketInfo red_packet) {
        this.red_packet = red_packet;
    }

    @Override
    public void doExtra(IResponseInfo arg0) {
        // Inside guard only the nested account info is null-checked; the guard icon is rebuilt
        // whenever guard itself exists.
        if (guard != null) {
            //头像
            if (guard.getAccountInfo() != null)
                guard.getAccountInfo().setAvatar(ImageUrlUtils.buildUrl(guard.getAccountInfo().getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
            //守护印记
            guard.setIcon(ImageUrlUtils.buildUrl(guard.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        }

        if (protect != null) {
            //护盾道具图片
            protect.setPropIcon(ImageUrlUtils.buildUrl(protect.getPropIcon(), CdnConfigHelper.getInstance().getImageDomain()));
            //头像
            protect.setAvatar(ImageUrlUtils.buildUrl(protect.getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
            //护盾图标
            protect.setProtectIcon(ImageUrlUtils.buildUrl(protect.getProtectIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        }
        //红包图片
        if (red_packet != null && StringUtils.isNotEmpty(red_packet.getIcon()))
            red_packet.setIcon(ImageUrlUtils.buildUrl(red_packet.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        // The red packet icons are rewritten only when non-empty, so a missing icon stays as sent
        // instead of going through buildUrl; the info icon is resolved against the avatar domain,
        // not the image domain.
        if (red_packet != null && red_packet.getInfo() != null && StringUtils.isNotEmpty(red_packet.getInfo().getIcon()))
            red_packet.getInfo().setIcon(ImageUrlUtils.buildUrl(red_packet.getInfo().getIcon(), CdnConfigHelper.getInstance().getAvatarDomain()));

        // interfere and mute are not touched in doExtra, so their fields keep whatever the server
        // sent.
        if (pirateShip != null) {
            pirateShip.setAvatar(ImageUrlUtils.buildUrl(pirateShip.getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
        }
    }
}
