package com.veltavio.zenraren.user.parser;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkGsonUtils;

import com.google.gson.reflect.TypeToken;
import com.veltavio.zenraren.common.bean.FriendInfoEntity;
import com.veltavio.zenraren.common.bean.PushConfigEntity;
import com.veltavio.zenraren.user.bean.NickNameRateInfo;
import com.veltavio.zenraren.user.bean.XjbAccountInfo;

import java.util.ArrayList;

/**
 * Turns the data of the account and message answers into the beans the settings screens show.
 */
public class FriendListParser {

    private static <T> T fromData(IResponseInfo response, java.lang.reflect.Type type) throws Exception {
        String json = response.getDataJson();
        if (TextUtils.isEmpty(json) || "null".equals(json)) {
            return null;
        }
        return OkGsonUtils.getGson().fromJson(json, type);
    }

    /** The accounts in a list answer; an empty list when there are none. */
    public static ArrayList<FriendInfoEntity> parseFriendList(IResponseInfo response) throws Exception {
        ArrayList<FriendInfoEntity> list = fromData(response, new TypeToken<ArrayList<FriendInfoEntity>>() {
        }.getType());
        return list == null ? new ArrayList<FriendInfoEntity>() : list;
    }

    public static PushConfigEntity parsePushConfig(IResponseInfo response) throws Exception {
        return fromData(response, PushConfigEntity.class);
    }

    /** Never null on success, so the nickname screen can read it straight away. */
    public static NickNameRateInfo parseNickNameRate(IResponseInfo response) throws Exception {
        NickNameRateInfo info = fromData(response, NickNameRateInfo.class);
        return info == null ? new NickNameRateInfo() : info;
    }

    public static XjbAccountInfo parseAccountInfo(IResponseInfo response) throws Exception {
        XjbAccountInfo info = fromData(response, XjbAccountInfo.class);
        return info == null ? new XjbAccountInfo() : info;
    }
}
