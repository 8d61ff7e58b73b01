/*
 * Holds a monthly ranking list plus a separate entry named mine, both of the same row type. After
 * parsing, it rewrites every avatar in place against the CDN avatar domain through
 * ImageUrlUtils.resolveUrl.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveHostMonthRank implements IDoExtra {
    @SerializedName("rank_list")
    private List<LiveHostMonthRankInfo> rankList;
    private LiveHostMonthRankInfo mine;

    public List<LiveHostMonthRankInfo> getRankList() {
        return rankList;
    }

    public void setRankList(List<LiveHostMonthRankInfo> rankList) {
        this.rankList = rankList;
    }

    public LiveHostMonthRankInfo getMine() {
        return mine;
    }

    public void setMine(LiveHostMonthRankInfo mine) {
        this.mine = mine;
    }

    @Override
    public void doExtra(IResponseInfo extralInfo) {
        // Each list entry's avatar goes through resolveUrl with the avatar domain, whether it is
        // empty or not.
        if (rankList != null && !rankList.isEmpty()) {
            for (LiveHostMonthRankInfo hostRankInfo : this.rankList) {
                hostRankInfo.setAvatar(ImageUrlUtils.resolveUrl(hostRankInfo.getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
            }
        }
        // mine is handled apart from the list, so it is resolved even when the list is null or
        // empty.
        if (mine != null) {
            mine.setAvatar(ImageUrlUtils.resolveUrl(mine.getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
        }
    }
}
