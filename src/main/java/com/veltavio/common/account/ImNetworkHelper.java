/*
 * Forces the IM client to reconnect, then posts an EmptyMessage on the event bus, in that order.
 */
package com.veltavio.common.account;

import cn.evterix.lib.utils.EventBusUtils;

import com.veltavio.common.event.message.EmptyMessage;

/**
 * 登录后取回未读消息：IM 用新票据连接（还连着上一个账号的也换过来；服务器在连接时补发离线消息），再让各处重新统计未读数
 */
public class ImNetworkHelper {

    public static void fetchUnreadMessages() {
        ImHelper.forceConnect();
        EventBusUtils.post(new EmptyMessage());
    }
}
