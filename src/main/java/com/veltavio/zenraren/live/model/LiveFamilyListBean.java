/*
 * Models a family list response: one top-level family block and a list of member rows, where each
 * row may carry its own nested family block. After parsing, doExtra rewrites member avatars
 * against the CDN avatar domain and the top-level family icon against the CDN image domain. Both
 * go through ImageUrlUtils.resolveUrl and are stored back in place. The nested family blocks
 * inside member rows are not touched, so only the top-level icon is resolved.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.CollectionUtils;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveFamilyListBean implements IDoExtra {

    /**
     * Top-level family block; its familyIcon is the only field of it that doExtra changes.
     */
    private LiveFamilyInfoBean info;
    private List<LiveFamilyItemBean> list;

    public LiveFamilyInfoBean getInfo() {
        return info;
    }

    public void setInfo(LiveFamilyInfoBean info) {
        this.info = info;
    }

    public List<LiveFamilyItemBean> getList() {
        return list;
    }

    public void setList(List<LiveFamilyItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo response) {
        // CollectionUtils.isEmpty guards the loop, so a null or empty list goes straight on to the
        // info block.
        if (!CollectionUtils.isEmpty(list)) {
            for (LiveFamilyItemBean itemBean : list) {
                // Null rows and rows without an avatar keep their value. Non-empty avatars are
                // resolved with the avatar domain, not the image domain used for icons.
                if (itemBean != null && StringUtils.isNotEmpty(itemBean.getAvatar())) {
                    itemBean.setAvatar(ImageUrlUtils.resolveUrl(itemBean.getAvatar(), CdnConfigHelper.getInstance().getAvatarDomain()));
                }
            }
        }
        // Unlike the member avatars, the icon is not checked for emptiness first; whatever
        // resolveUrl returns is stored as the icon.
        if (info != null) {
            info.setFamilyIcon(ImageUrlUtils.resolveUrl(info.getFamilyIcon(), CdnConfigHelper.getInstance().getImageDomain()));
        }
    }

    /**
     * One member row. account_uuid and family_type are read from snake_case JSON keys through
     * Gson's SerializedName; the other fields have no annotation and are keyed by their own names
     * under Gson's default naming.
     */
    @SuppressWarnings("WeakerAccess")
    public static class LiveFamilyItemBean {
        private String avatar;
        private String nickname;
        private String outlay;
        @SerializedName("account_uuid")
        private String accountUuid;
        @SerializedName("family_type")
        private String familyType;
        /**
         * Nested family block for this row; doExtra leaves its icon exactly as parsed.
         */
        private LiveFamilyInfoBean familyInfo;

        public String getAvatar() {
            return avatar;
        }

        /**
         * LiveFamilyListBean.doExtra writes the resolved avatar back through this setter, so after
         * doExtra the field holds the resolved form.
         */
        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOutlay() {
            return outlay;
        }

        public void setOutlay(String outlay) {
            this.outlay = outlay;
        }

        public String getAccountUuid() {
            return accountUuid;
        }

        public void setAccountUuid(String accountUuid) {
            this.accountUuid = accountUuid;
        }

        public String getFamilyType() {
            return familyType;
        }

        public void setFamilyType(String familyType) {
            this.familyType = familyType;
        }

        public LiveFamilyInfoBean getFamilyInfo() {
            return familyInfo;
        }

        public void setFamilyInfo(LiveFamilyInfoBean familyInfo) {
            this.familyInfo = familyInfo;
        }
    }

    /**
     * Family details. Every value, including counts such as family_num and family_limit and flags
     * such as is_join and can_out, is kept as a raw string with no conversion here, so callers
     * must parse or compare the values themselves.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public static class LiveFamilyInfoBean {
        private String nickname;
        @SerializedName("my_family")
        private String myFamily;
        @SerializedName("family_icon")
        private String familyIcon;

        @SerializedName("is_join")
        private String isJoin;
        @SerializedName("can_out")
        private String canOut;
        @SerializedName("family_status")
        private String familyStatus;
        @SerializedName("family_num")
        private String familyNum;
        @SerializedName("family_limit")
        private String familyLimit;
        @SerializedName("family_name")
        private String familyName;

        public String getMyFamily() {
            return myFamily;
        }

        public void setMyFamily(String myFamily) {
            this.myFamily = myFamily;
        }

        public String getFamilyIcon() {
            return familyIcon;
        }

        // LiveFamilyListBean.doExtra calls this to store the resolved icon of the top-level block.
        public void setFamilyIcon(String familyIcon) {
            this.familyIcon = familyIcon;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCanOut() {
            return canOut;
        }

        public void setCanOut(String canOut) {
            this.canOut = canOut;
        }

        public String getFamilyStatus() {
            return familyStatus;
        }

        public void setFamilyStatus(String familyStatus) {
            this.familyStatus = familyStatus;
        }

        public String getFamilyName() {
            return familyName;
        }

        public void setFamilyName(String familyName) {
            this.familyName = familyName;
        }

        public String getFamilyNum() {
            return familyNum;
        }

        public void setFamilyNum(String familyNum) {
            this.familyNum = familyNum;
        }

        public String getFamilyLimit() {
            return familyLimit;
        }

        public void setFamilyLimit(String familyLimit) {
            this.familyLimit = familyLimit;
        }

        public String getIsJoin() {
            return isJoin;
        }

        public void setIsJoin(String isJoin) {
            this.isJoin = isJoin;
        }
    }
}
