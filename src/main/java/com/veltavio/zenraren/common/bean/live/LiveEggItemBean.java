/*
 * Holds one egg item (id, picture, star and background URLs, combo count) from a response. doExtra
 * rewrites the three URL fields in place using the CDN host, passing the background and picture
 * through ImageUrlUtils.getImageUrl and the star through getFullUrl.
 */
package com.veltavio.zenraren.common.bean.live;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

/**
 * Description:  彩蛋bean
 */
public class LiveEggItemBean implements IDoExtra {
    /**
     * The JSON key id maps to eggId; combo has no annotation, so Gson reads it from the key combo.
     */
    @SerializedName("id")
    private String eggId;
    @SerializedName("pic_url")
    private String picUrl;
    @SerializedName("star_url")
    private String starUrl;
    @SerializedName("bg_url")
    private String bgUrl;
    //连击数
    private String combo;

    public String getEggId() {
        return eggId;
    }

    public void setEggId(String eggId) {
        this.eggId = eggId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getStarUrl() {
        return starUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }

    public String getCombo() {
        return combo;
    }

    public void setCombo(String combo) {
        this.combo = combo;
    }


    /**
     * Each call feeds the current field values back in, so running it twice passes already-built
     * URLs through the helpers again.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        setBgUrl(ImageUrlUtils.getImageUrl(bgUrl, CdnConfigHelper.getInstance().getCdnHost()));
        setPicUrl(ImageUrlUtils.getImageUrl(picUrl, CdnConfigHelper.getInstance().getCdnHost()));
        setStarUrl((ImageUrlUtils.getFullUrl(starUrl, CdnConfigHelper.getInstance().getCdnHost())));
    }
}
