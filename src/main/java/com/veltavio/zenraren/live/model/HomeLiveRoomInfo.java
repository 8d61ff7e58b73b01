/*
 * Maps a home-page live room entry with a host id and a cover address, and implements IDoExtra so
 * the stored cover value can be rewritten in place once the object exists.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

public class HomeLiveRoomInfo  implements IDoExtra {

    @SerializedName("host_uuid")
    public String hostUuid;
    @SerializedName("cover_url")
    public String coverUrl;

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        coverUrl = ImageUrlUtils.getFullCoverUrl(coverUrl, CdnConfigHelper.getInstance().getImageHost());
    }
}
