/*
 * Wraps a list of LiveConvertItemBean. Its doExtra step turns each item's direct icon, and every
 * icon in that item's convert info list, into full addresses using the image host from
 * CdnConfigHelper. The items and their nested infos are changed in place.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.veltavio.zenraren.common.bean.live.LivePropDetailInfo;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveConvertListBean implements IDoExtra {

    private List<LiveConvertItemBean> list;

    public List<LiveConvertItemBean> getList() {
        return list;
    }

    public void setList(List<LiveConvertItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo iResponseInfo) {
        if(list != null && !list.isEmpty()){
            for(int i = 0 ; i< list.size();i++){
                LiveConvertItemBean itemBean = list.get(i);
                itemBean.setDirectIcon(ImageUrlUtils.getFullUrl(itemBean.getDirectIcon(), CdnConfigHelper.getInstance().getImageHost()));
                if(itemBean.getConvertInfos() != null && !itemBean.getConvertInfos().isEmpty()){
                    // getConvertInfos is called again on each pass and returns the same stored
                    // list, so the loop walks that list in order.
                    for(int j = 0;j<itemBean.getConvertInfos().size();j++){
                        LivePropDetailInfo info = itemBean.getConvertInfos().get(j);
                        info.setIcon(ImageUrlUtils.getFullUrl(info.getIcon(), CdnConfigHelper.getInstance().getImageHost()));
                    }
                }
            }
        }
    }
}
