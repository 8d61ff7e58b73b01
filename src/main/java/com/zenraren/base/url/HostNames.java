package com.zenraren.base.url;

/**
 * <p>主机 名称</p>
 */
public class HostNames {

    /**
     * 音频
     */
    public static final String audioHost = "host_audio";

    /**
     * 图片 cdn 杂项
     */
    public static final String miscPicHost = "host_misc_pic";

    /**
     * 图片 cdn 商品
     */
    public static final String goodsPicHost = "host_goods_pic";

    /**
     * 图片 cdn 头像
     */
    public static final String avatarHost = "host_avatar";

    /**
     * 视频
     */
    public static final String videoHost = "host_video";

    /**
     * lsp 视频
     */
    public static final String lspVideoHost = "host_lsp_video";

    /**
     * 图片
     */
    public static final String imageHost = "host_img";

}
