/*
 * String keys for stored host settings, one per media kind: images, video, audio, misc pictures,
 * avatars and goods pictures.
 */
package com.veltavio.base.constants;

/**
 * SP 管理的基础数据key
 */
public class SPBaseKey {
    public static final String HOST_IMG = "host_img";
    public static final String HOST_VIDEO = "host_video";
    public static final String HOST_AUDIO = "host_audio";
    public static final String HOST_LSP_VIDEO = "host_lsp_video";
    public static final String HOST_MISC_PIC = "host_misc_pic";
    public static final String HOST_AVATAR = "host_avatar";//头像
    public static final String HOST_GOODS_PIC = "host_goods_pic";//商品

}
