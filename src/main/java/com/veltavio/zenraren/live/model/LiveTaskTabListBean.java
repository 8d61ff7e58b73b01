/*
 * Keeps the task tab list and, in doExtra, drops every tab whose module isSupport rejects,
 * changing the list in place.
 */
package com.veltavio.zenraren.live.model;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import java.util.List;

public class LiveTaskTabListBean implements IDoExtra {

    private List<LiveTaskTabItemBean> list;


    public List<LiveTaskTabItemBean> getList() {
        return list;
    }

    public void setList(List<LiveTaskTabItemBean> list) {
        this.list = list;
    }

    @Override
    public void doExtra(IResponseInfo responseInfo) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Walking from the end means a removal never shifts an index that has not been visited
        // yet.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (!isSupport(list.get(i).getModule())) {
                list.remove(i);
            }
        }
    }

    public static boolean isSupport(String module) {
        // Only task and convert pass; null or any other module is dropped.
        return TextUtils.equals("task", module) || TextUtils.equals("convert", module);
    }
}
