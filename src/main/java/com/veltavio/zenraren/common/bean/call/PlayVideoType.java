/*
 * Three constants naming entry scenes; the enum carries no fields or behavior.
 */
package com.veltavio.zenraren.common.bean.call;

/**
 * Description:  不同场景进入到播放视频界面使用的播放类型
 */
public enum PlayVideoType {
    CALL_TO_HOST,
    RE_UPLOAD_VIDEO,
    AUDIT
}
