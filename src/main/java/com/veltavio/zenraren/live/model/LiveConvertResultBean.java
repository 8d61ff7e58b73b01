/*
 * Holds a conversion result: convert id, target prop id, int count and already-converted times,
 * and the LivePropDetailInfo entries produced. Its doExtra step expands each entry's icon with the
 * image host from CdnConfigHelper. The other fields pass through unchanged.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveConvertResultBean implements IDoExtra {

    @SerializedName("convert_id")
    private String convertId;
    @SerializedName("direct_prop_id")
    private String directPropId;
    /**
     * The int counts stay 0 when "direct_prop_num" or "convert_already_times" is missing from the
     * response.
     */
    @SerializedName("direct_prop_num")
    private int directPropNum;
    @SerializedName("convert_already_times")
    private int convertAlreadyTimes;
    /**
     * 转换为xx幸运星
     */
    @SerializedName("convert_info")
    private List<LivePropDetailInfo> convertInfo;


    public int getDirectPropNum() {
        return directPropNum;
    }

    public void setDirectPropNum(int directPropNum) {
        this.directPropNum = directPropNum;
    }

    public String getDirectPropId() {
        return directPropId;
    }

    public void setDirectPropId(String directPropId) {
        this.directPropId = directPropId;
    }

    public String getConvertId() {
        return convertId;
    }

    public void setConvertId(String convertId) {
        this.convertId = convertId;
    }



    public int getConvertAlreadyTimes() {
        return convertAlreadyTimes;
    }

    public void setConvertAlreadyTimes(int convertAlreadyTimes) {
        this.convertAlreadyTimes = convertAlreadyTimes;
    }

    public List<LivePropDetailInfo> getConvertInfo() {
        return convertInfo;
    }

    public void setConvertInfo(List<LivePropDetailInfo> convertInfo) {
        this.convertInfo = convertInfo;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {

        if(convertInfo != null && !convertInfo.isEmpty()){
            for(int i = 0;i<convertInfo.size();i++){
                LivePropDetailInfo info = convertInfo.get(i);
                info.setIcon(ImageUrlUtils.getFullUrl(info.getIcon(), CdnConfigHelper.getInstance().getImageHost()));
            }
        }
    }
}
