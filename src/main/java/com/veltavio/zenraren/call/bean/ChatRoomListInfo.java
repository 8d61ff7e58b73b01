/*
 * Describes one chat room entry in a list. It holds the owner's uuid, nickname, sex type and
 * avatar, plus the room title, two cover images, an onlines string, the city and a red_packet int.
 * doExtra derives a drawable resource id for the sex icon, resolves the cover, avatar and optional
 * cover image through ImageUrlUtils with CDN bases from CdnConfigHelper, and shortens the city
 * name.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;
import com.veltavio.zenraren.common.utils.SexUtils;

/**
 * 聊天房间数据信息
 */
public class ChatRoomListInfo implements IDoExtra {
    private int red_packet;
    private String nickname;
    private String cover_img;
    private String account_uuid;
    private String title;
    private String sex_type;
    private String avatar;
    private String cover_url;
    private String onlines;
    private String city;
    /**
     * Filled by doExtra from sex_type through SexUtils.getSexImageRes; it stays 0 until doExtra
     * runs.
     */
    private int sexImgRes;

    public int getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(int red_packet) {
        this.red_packet = red_packet;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public int getSexImgRes() {
        return sexImgRes;
    }

    public void setSexImgRes(int sexImgRes) {
        this.sexImgRes = sexImgRes;
    }

    public String getAccount_uuid() {
        return account_uuid;
    }

    public void setAccount_uuid(String account_uuid) {
        this.account_uuid = account_uuid;
    }

    public String getSex_type() {
        return sex_type;
    }

    public void setSex_type(String sex_type) {
        this.sex_type = sex_type;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getOnlines() {
        return onlines;
    }

    public void setOnlines(String onlines) {
        this.onlines = onlines;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        setSexImgRes(SexUtils.getSexImageRes(getSex_type(), false));
        // The room cover uses resolveRoomCoverUrl, while cover_img below uses resolveCoverUrl;
        // both take the same cover base.
        setCover_url(ImageUrlUtils.resolveRoomCoverUrl(getCover_url(), CdnConfigHelper.getInstance().getCoverUrl()));
        setAvatar(ImageUrlUtils.resolveImageUrl(getAvatar(), CdnConfigHelper.getInstance().getImageUrl()));
        // Removes every occurrence of the character 市 from a non-empty city, so 杭州市 becomes 杭州.
        // StringUtils.isEmpty also guards against a null city.
        if (!StringUtils.isEmpty(city)) {
            city = city.replace("市", "");
        }
        // cover_img is rewritten only when present. cover_url and avatar above are passed to
        // ImageUrlUtils even when null or empty.
        if (!StringUtils.isEmpty(cover_img)) {
            cover_img = ImageUrlUtils.resolveCoverUrl(cover_img, CdnConfigHelper.getInstance().getCoverUrl());
        }
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
