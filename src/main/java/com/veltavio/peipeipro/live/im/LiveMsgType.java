package com.veltavio.peipeipro.live.im;

/**
 * Summary: 直播间信息类型定义
 */
public @interface LiveMsgType {
    // 普通聊天信息
    int TYPE_NORMAL = 0;
    // 系统信息
    int TYPE_SYSTEM = 1;
}
