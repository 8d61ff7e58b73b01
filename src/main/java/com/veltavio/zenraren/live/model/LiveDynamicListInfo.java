/*
 * Holds a count string and a list of dynamic items. After parsing, it rewrites each item's image
 * URLs in place through ImageUrlUtils.resolveUrlWithDomain, using the CDN image domain from
 * CdnConfigHelper. Anything that reads the list after doExtra sees the rewritten URLs.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.blankj.utilcode.util.StringUtils;
import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.List;

public class LiveDynamicListInfo implements IDoExtra {

    private String count;
    private List<LiveDynamicItemInfo> list;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public List<LiveDynamicItemInfo> getList() {
        return list;
    }

    public void setList(List<LiveDynamicItemInfo> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // With no list there is nothing to rewrite; the info argument is never read.
        if (list == null) {
            return;
        }
        for (LiveDynamicItemInfo itemInfo : list) {
            List<LiveDynamicItemInfo.ImgListEntity> imgList = itemInfo.getImgList();
            if (imgList == null || imgList.size() == 0) {
                continue;
            }
            for (int i = 0; i < imgList.size(); i++) {
                LiveDynamicItemInfo.ImgListEntity imgEntity = imgList.get(i);
                // Null image entries and empty URLs are skipped, and the loop goes on, so the
                // other images in the same item are still rewritten.
                if (imgEntity == null || StringUtils.isEmpty(imgEntity.getPicUrl())) {
                    continue;
                }
                imgEntity.setPicUrl(ImageUrlUtils.resolveUrlWithDomain(imgEntity.getPicUrl(), CdnConfigHelper.getInstance().getImageDomain()));
            }
        }
    }
}
