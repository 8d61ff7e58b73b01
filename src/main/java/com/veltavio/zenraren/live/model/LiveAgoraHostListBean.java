/*
 * Wraps a list of candidate hosts for a live match, each a nested item with uuid, avatar,
 * nickname, title and online count. Its doExtra step rewrites every item's avatar into a full
 * address using the avatar host from CdnConfigHelper. No other item field is touched.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveAgoraHostListBean implements IDoExtra {

    private List<LiveAgoraHostItemBean> list;

    public List<LiveAgoraHostItemBean> getList() {
        return list;
    }

    public void setList(List<LiveAgoraHostItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                LiveAgoraHostItemBean itemBean = list.get(i);
                // Reads the avatar before writing it back. A null entry in the list would throw
                // here, because the loop does not skip null items.
                itemBean.setAvatar(ImageUrlUtils.getFullUrl(itemBean.getAvatar(), CdnConfigHelper.getInstance().getAvatarHost()));
            }
        }

    }

    /**
     * A plain holder with no doExtra of its own. Its avatar is rewritten only through the
     * enclosing list's doExtra.
     */
    public static class LiveAgoraHostItemBean {

        @SerializedName("host_uuid")
        private String hostUuid;
        private String avatar;
        private String nickname;
        private String title;
        private String onlines;

        public String getHostUuid() {
            return hostUuid;
        }

        public void setHostUuid(String hostUuid) {
            this.hostUuid = hostUuid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getOnlines() {
            return onlines;
        }

        public void setOnlines(String onlines) {
            this.onlines = onlines;
        }
    }
}
