package com.veltavio.zenraren.common.parser;

import com.google.gson.Gson;
import com.veltavio.zenraren.common.bean.CertificationDetailInfo;

import org.json.JSONObject;

import cn.evterix.lib.okhttp.model.IResponseInfo;

/**
 * Reads the certification state from its response's data.
 */
public final class CertificationResponseParser {

    private CertificationResponseParser() {
    }

    /** The state, or null when the response has no data. */
    public static CertificationDetailInfo parseCertificationDetail(IResponseInfo response) throws Exception {
        JSONObject data = response.getDataObject();
        return data == null ? null : new Gson().fromJson(data.toString(), CertificationDetailInfo.class);
    }
}
