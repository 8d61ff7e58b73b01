package com.veltavio.common.config;

import com.veltavio.base.http.SecureModule;
import com.veltavio.base.http.annotation.Security;
import com.zenraren.base.url.BaseUrls;

/**
 * 上传凭证接口
 * Values are joined when the class loads, after UrlBaseHelper.init has chosen the environment.
 */
public class UploadTokenApi extends BaseUrls {
    /** 视频上传 token */
    @Security(SecureModule.GW)
    public static final String MEDIA_TOKEN_URL = gatewayUrl + "/jpicture/v1/media/getUploadToken";

    /** 图片上传 token */
    @Security(SecureModule.GW)
    public static final String IMAGE_TOKEN_URL = gatewayUrl + "/jpicture/v1/image/getUploadToken";

}
