/*
 * Holds a list of prop details and a prop code. Once a response is parsed, the IDoExtra hook
 * rewrites each detail's icon into a full URL built on the current CDN host.
 */
package com.veltavio.zenraren.live.model.prop;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LivePropUseDetailsInfo implements IDoExtra {
    @SerializedName("prop_list")
    private List<LivePropDetailInfo> propList;
    @SerializedName("prop_code")
    private String propCode;

    public List<LivePropDetailInfo> getPropList() {
        return propList;
    }

    public void setPropList(List<LivePropDetailInfo> propList) {
        this.propList = propList;
    }

    public String getPropCode() {
        return propCode;
    }

    public void setPropCode(String propCode) {
        this.propCode = propCode;
    }

    /**
     * The response info is not read. A null or empty list is skipped, and each icon is replaced in
     * place by ImageUrlUtils.getFullUrl with the CDN host from CdnConfigHelper, so later readers
     * of getIcon see the expanded value.
     */
    @Override
    public void doExtra(IResponseInfo info) {
        if (propList != null && !propList.isEmpty()) {
            for (LivePropDetailInfo detailInfo : propList) {
                detailInfo.setIcon(ImageUrlUtils.getFullUrl(detailInfo.getIcon(), CdnConfigHelper.getInstance().getCdnHost()));
            }
        }
    }
}
