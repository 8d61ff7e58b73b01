/*
 * Holds a call room's title, cover address and change status. doExtra rewrites the cover through
 * ImageUrlUtils.resolveCoverUrl, using the cover base from CdnConfigHelper.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * 通话房间封面信息
 */
public class ChatRoomCoverInfo implements IDoExtra {
    private String room_title;
    private String cover_url;
    private String change_status;

    public String getRoom_title() {
        return room_title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getChange_status() {
        return change_status;
    }

    public void setChange_status(String change_status) {
        this.change_status = change_status;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Reads the raw cover, resolves it and stores the result back in the same field, so after
        // doExtra the getter returns the rewritten value, not the one from the response.
        setCover_url(ImageUrlUtils.resolveCoverUrl(getCover_url(), CdnConfigHelper.getInstance().getCoverUrl()));
    }
}
