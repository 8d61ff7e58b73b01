package com.veltavio.zenraren.user.api;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkGsonUtils;

import com.veltavio.zenraren.user.bean.ThirdBindInfo;

/**
 * Reads the account's binding state (password set, phone bound, phone checked, the phone).
 */
public class BindInfoParser {

    public static ThirdBindInfo parse(IResponseInfo response) throws Exception {
        String json = response.getDataJson();
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return null;
        }
        return OkGsonUtils.getGson().fromJson(json, ThirdBindInfo.class);
    }
}
