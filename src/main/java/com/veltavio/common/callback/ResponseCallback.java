package com.veltavio.common.callback;

import cn.evterix.lib.okhttp.model.IResponseInfo;

public interface ResponseCallback {

    /**
     * 返回请求结果
     *
     * @param isSuccess    是否请求成功
     * @param responseInfo 返回信息（如果请求成功，responseInfo必不为空；如果请求失败，可能为空）
     * @param action       请求所对应的动作
     * @param data         数据对象
     */
    void onResponse(@ActionType String action, boolean isSuccess, Object data,
                    IResponseInfo responseInfo);

    /**
     * 返回经验证后的请求结果
     *
     * @param isSuccess    是否请求成功
     * @param responseInfo 返回信息（如果请求成功，responseInfo必不为空；如果请求失败，可能为空）
     */
    void onResult(boolean isSuccess, IResponseInfo responseInfo);
}
