/*
 * Holds two mall item lists, activity items and ordinary items. After parsing, it resolves every
 * icon against the CDN image domain, marks each activity item with a heart flag, and derives its
 * condition from num. getAllList merges both lists into a fresh list with the activity items
 * first.
 */
package com.veltavio.zenraren.live.model;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.StringUtils;

import com.veltavio.zenraren.common.helper.CdnConfigHelper;
import com.veltavio.zenraren.common.utils.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveMallListBean implements IDoExtra {

    private List<LiveMallItemBean> activity_list;
    private List<LiveMallItemBean> list;

    public List<LiveMallItemBean> getActivity_list() {
        return activity_list;
    }

    public List<LiveMallItemBean> getAllList() {
        // A new ArrayList on each call, so changing the result leaves both fields untouched; for
        // example, 2 activity items and 3 ordinary items give 5, with the activity items first.
        List<LiveMallItemBean> list = new ArrayList<>();
        if (activity_list != null) list.addAll(activity_list);
        if (this.list != null) list.addAll(this.list);
        return list;
    }

    public void setActivity_list(List<LiveMallItemBean> activity_list) {
        this.activity_list = activity_list;
    }

    public List<LiveMallItemBean> getList() {
        return list;
    }

    public void setList(List<LiveMallItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo response) {
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                LiveMallItemBean item = list.get(i);
                item.setIcon(ImageUrlUtils.resolveUrl(item.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
            }
        }
        if (activity_list != null && !activity_list.isEmpty()) {
            for (int i = 0; i < activity_list.size(); i++) {
                LiveMallItemBean item = activity_list.get(i);
                // Only activity items get the heart flag; items in list keep whatever flag they
                // were parsed with.
                item.setLoveHeart(true);
                // An empty num leaves condition as it was, and num "50" gives condition 50.
                // Non-numeric text makes Integer.parseInt throw NumberFormatException.
                if (StringUtils.isNotEmpty(item.getNum())) {
                    item.setCondition(Integer.parseInt(item.getNum()));
                }
                item.setIcon(ImageUrlUtils.resolveUrl(item.getIcon(), CdnConfigHelper.getInstance().getImageDomain()));
            }
        }
    }
}
