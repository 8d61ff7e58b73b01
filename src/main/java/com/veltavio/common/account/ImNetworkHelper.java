package com.veltavio.common.account;

import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.common.event.message.EmptyMessage;
import com.veltavio.imbase.QimClient;

/**
 * 登录后取回未读消息：IM 未连接时用新票据连接（服务器在连接时补发离线消息），再让各处重新统计未读数
 */
public class ImNetworkHelper {

    public static void fetchUnreadMessages() {
        if (QimClient.isInited() && !QimClient.isConnected()) {
            ImHelper.forceConnect();
        }
        EventBusUtils.post(new EmptyMessage());
    }
}
