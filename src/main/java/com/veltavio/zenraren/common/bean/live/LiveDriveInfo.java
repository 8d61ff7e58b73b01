/*
 * Holds a response with a full zip path and two item lists, list and seniorList. doExtra turns the
 * relative zip and background paths into CDN URLs and rebuilds one static combined list shared by
 * every instance, which getAllList returns. Each item also carries boolean flags for local state
 * beside its JSON fields.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;

import java.util.ArrayList;
import java.util.List;

public class LiveDriveInfo implements IDoExtra {

    /**
     * Relative path from the response; doExtra prefixes it with the CDN host only when it is
     * non-empty.
     */
    @SerializedName("full_zip")
    private String fullZip;
    private List<LiveDriveItemBean> list;
    @SerializedName("senior_list")
    private List<LiveDriveItemBean> seniorList;
    /**
     * Static, so every LiveDriveInfo shares one list; each doExtra call replaces its contents with
     * the latest response's items, and getAllList on an older instance sees them too.
     */
    private static List<LiveDriveItemBean> allList = new ArrayList<>();


    /**
     * Prefixing is not idempotent: calling doExtra a second time on the same object prepends the
     * CDN host again to fullZip and to the item paths.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        if (!StringUtils.isEmpty(fullZip)) {
            setFullZip(CdnConfigHelper.getInstance().getCdnHost() + fullZip);
        }
        // Cleared before filling, so items from a previous response never remain; with both lists
        // null the shared list ends empty.
        allList.clear();
        if (list != null) {
            // addAll copies references to the same item objects, so the URL rewriting in the loop
            // below is also visible through allList. Example: a list of 2 and a seniorList of 1
            // give allList of 3, regular items first.
            allList.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                LiveDriveInfo.LiveDriveItemBean bean = list.get(i);
                // blankj's isEmpty is true for null or an empty string, so items without a piece
                // zip keep their value unchanged.
                if (!StringUtils.isEmpty(bean.getPieceZip())) {
                    bean.setPieceZip(CdnConfigHelper.getInstance().getCdnHost() + bean.getPieceZip());
                }
            }
        }
        if (seniorList != null) {
            allList.addAll(seniorList);
            for (int i = 0; i < seniorList.size(); i++) {
                LiveDriveInfo.LiveDriveItemBean bean = seniorList.get(i);
                // Senior items are keyed on bgPic: when it is non-empty the CDN-prefixed bgPic is
                // written into pieceZip, while bgPic itself keeps the raw path.
                if (!StringUtils.isEmpty(bean.getBgPic())) {
                    bean.setPieceZip(CdnConfigHelper.getInstance().getCdnHost() + bean.getBgPic());
                }
            }
        }
    }

    public String getFullZip() {
        return fullZip;
    }

    public void setFullZip(String fullZip) {
        this.fullZip = fullZip;
    }


    public List<LiveDriveItemBean> getList() {
        return list;
    }

    public void setList(List<LiveDriveItemBean> list) {
        this.list = list;
    }

    public List<LiveDriveItemBean> getSeniorList() {
        return seniorList;
    }

    public void setSeniorList(List<LiveDriveItemBean> seniorList) {
        this.seniorList = seniorList;
    }

    /**
     * Returns the shared static list itself, not a copy, so changes made by a caller affect what
     * every instance returns.
     */
    public List<LiveDriveItemBean> getAllList() {
        return allList;
    }

    /**
     * One item in either list; Gson fills the annotated fields from snake_case keys such as car_id
     * and piece_zip.
     */
    public static class LiveDriveItemBean {

        @SerializedName(value = "car_id")
        private String carId;

        @SerializedName(value = "piece_zip")
        private String pieceZip;

        @SerializedName(value = "bg_name")
        private String bgName;

        @SerializedName(value = "bg_height")
        private String bgHeight;

        @SerializedName(value = "bg_width")
        private String bgWidth;

        @SerializedName(value = "gif_name")
        private String gifName;

        @SerializedName(value = "gif_height")
        private String gifHeight;

        @SerializedName(value = "gif_width")
        private String gifWidth;

        private String approach;

        @SerializedName(value = "nickname_color")
        private String nicknameColor;

        @SerializedName(value = "approach_color")
        private String approachColor;

        @SerializedName(value = "effect_id")
        private String effectId;

        @SerializedName(value = "bg_pic")
        private String bgPic;

        /**
         * Boolean flags default to false until a setter changes them.
         */
        private boolean isDownloaded;

        private boolean isUnzip;

        private boolean isResExists;

        public String getCarId() {
            return carId;
        }

        public void setCarId(String carId) {
            this.carId = carId;
        }

        public String getPieceZip() {
            return pieceZip;
        }

        public void setPieceZip(String pieceZip) {
            this.pieceZip = pieceZip;
        }

        public String getBgName() {
            return bgName;
        }

        public void setBgName(String bgName) {
            this.bgName = bgName;
        }

        public String getBgHeight() {
            return bgHeight;
        }

        public void setBgHeight(String bgHeight) {
            this.bgHeight = bgHeight;
        }

        public String getBgWidth() {
            return bgWidth;
        }

        public void setBgWidth(String bgWidth) {
            this.bgWidth = bgWidth;
        }

        public String getGifName() {
            return gifName;
        }

        public void setGifName(String gifName) {
            this.gifName = gifName;
        }

        public String getGifHeight() {
            return gifHeight;
        }

        public void setGifHeight(String gifHeight) {
            this.gifHeight = gifHeight;
        }

        public String getGifWidth() {
            return gifWidth;
        }

        public void setGifWidth(String gifWidth) {
            this.gifWidth = gifWidth;
        }

        public String getApproach() {
            return approach;
        }

        public void setApproach(String approach) {
            this.approach = approach;
        }

        public String getNicknameColor() {
            return nicknameColor;
        }

        public void setNicknameColor(String nicknameColor) {
            this.nicknameColor = nicknameColor;
        }

        public String getApproachColor() {
            return approachColor;
        }

        public void setApproachColor(String approachColor) {
            this.approachColor = approachColor;
        }

        public String getEffectId() {
            return effectId;
        }

        public void setEffectId(String effectId) {
            this.effectId = effectId;
        }

        public String getBgPic() {
            return bgPic;
        }

        public void setBgPic(String bgPic) {
            this.bgPic = bgPic;
        }

        public boolean isDownloaded() {
            return isDownloaded;
        }

        public void setDownloaded(boolean downloaded) {
            isDownloaded = downloaded;
        }

        public boolean isUnzip() {
            return isUnzip;
        }

        public void setUnzip(boolean unzip) {
            isUnzip = unzip;
        }
    }
}
