/*
 * Delivers the raw response content as the String result, without Gson or any other parsing;
 * subclasses still implement onSuccess and onFailure.
 */
package cn.evterix.lib.okhttp.callback;

import android.support.annotation.NonNull;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * 百子线程解析json
 *
 */
public abstract class StringCallback extends BaseCallback<String> {


    //------------------------------ 实现解析json 抽象方法 -------------------->

    @Override
    public String parseResponse(boolean isCache, @NonNull IResponseInfo responseInfo) throws Exception {
        return responseInfo.getResponseContent();
    }


}
