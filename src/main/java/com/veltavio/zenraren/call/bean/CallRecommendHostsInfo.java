/*
 * Holds a recommended host list from the list key plus a relaction string, and forwards doExtra to
 * each host so every CallHostInfo post-processes itself.
 */
package com.veltavio.zenraren.call.bean;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;

import com.google.gson.annotations.SerializedName;
import com.veltavio.zenraren.common.bean.call.CallHostInfo;

import java.util.List;

/**
 * 主播列表信息
 */
public class CallRecommendHostsInfo implements IDoExtra {

    @SerializedName("list")
    private List<CallHostInfo> hostList;

    private String relaction;

    public List<CallHostInfo> getHostList() {
        return hostList;
    }

    public void setHostList(List<CallHostInfo> hostList) {
        this.hostList = hostList;
    }

    public String getRelaction() {
        return relaction;
    }

    public void setRelaction(String relaction) {
        this.relaction = relaction;
    }

    @Override
    public void doExtra(IResponseInfo info) {
        // Unlike CallHostListInfo, no audio or video URLs are rewritten here; hosts only run their
        // own doExtra. A null or empty list is skipped.
        if(hostList != null && !hostList.isEmpty()){
            for(int i = 0;i < hostList.size();i++){
                CallHostInfo callHost = hostList.get(i);
                callHost.doExtra(info);
            }
        }
    }
}
