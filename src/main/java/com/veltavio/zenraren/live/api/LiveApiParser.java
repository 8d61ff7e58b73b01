/*
 * Turns the data JSON of a live-list response into model objects. data() parses the raw text;
 * parseObject maps a JSON object to one class; parseList finds an array either as the data itself
 * or under its "list" field. Both helpers call doExtra with the response on each result that
 * implements IDoExtra before returning it. The public methods only pick the model type, and
 * parseHotInfo also accepts a bare array of hosts.
 */
package com.veltavio.zenraren.live.api;

import android.text.TextUtils;

import cn.evterix.lib.okhttp.model.IDoExtra;
import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkGsonUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veltavio.zenraren.common.db.RegionDao;
import com.veltavio.zenraren.common.http.ApiErrorInfo;
import com.veltavio.zenraren.live.model.AnchorInfo;
import com.veltavio.zenraren.live.model.BannerInfo;
import com.veltavio.zenraren.live.model.LaModuleInfo;
import com.veltavio.zenraren.live.model.LiveHotInfo;
import com.veltavio.zenraren.live.model.LiveMineFocusInfo;
import com.veltavio.zenraren.live.model.LiveRankListInfo;
import com.veltavio.zenraren.live.model.LiveRoomManageInfo;
import com.veltavio.zenraren.live.model.LiveRoomOnlineListInfo;
import com.veltavio.zenraren.live.model.MyLiveRoomInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the data of the live list responses: the host lists, banners, followed hosts, audience,
 * managers and rankings. A list may come as the data itself or as its "list" field.
 */
public final class LiveApiParser {

    private LiveApiParser() {
    }

    /**
     * Returns null when the response or its data text is null or empty, otherwise the parsed tree
     * of any kind, so callers check the element type themselves; malformed text makes the parser
     * throw.
     */
    static JsonElement data(IResponseInfo info) throws Exception {
        String json = info == null ? null : info.getDataJson();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new JsonParser().parse(json);
    }

    /**
     * Only a JSON object is mapped: an array, a primitive or missing data yields null rather than
     * an exception.
     */
    static <T> T parseObject(IResponseInfo info, Class<T> type) throws Exception {
        JsonElement data = data(info);
        if (data == null || !data.isJsonObject()) {
            return null;
        }
        T result = OkGsonUtils.getGson().fromJson(data, type);
        // A model implementing IDoExtra gets doExtra called with the same response before it is
        // handed back.
        if (result instanceof IDoExtra) {
            ((IDoExtra) result).doExtra(info);
        }
        return result;
    }

    /** The list of the data: the data when it is an array, else its "list" field. */
    static <T> ArrayList<T> parseList(IResponseInfo info, Type listType) throws Exception {
        JsonElement data = data(info);
        JsonArray array = null;
        // For example, data [{..},{..}] gives two items, {"list":[{..}]} gives one, and
        // {"list":{}} or {"total":3} finds no array.
        if (data != null && data.isJsonArray()) {
            array = data.getAsJsonArray();
        } else if (data != null && data.isJsonObject()) {
            JsonObject object = data.getAsJsonObject();
            if (object.has("list") && object.get("list").isJsonArray()) {
                array = object.getAsJsonArray("list");
            }
        }
        // No data or no array gives a fresh empty list rather than null, so callers can iterate
        // the result directly.
        if (array == null) {
            return new ArrayList<>();
        }
        ArrayList<T> list = OkGsonUtils.getGson().fromJson(array, listType);
        // doExtra runs on each item with the shared response, not on the list itself.
        for (T item : list) {
            if (item instanceof IDoExtra) {
                ((IDoExtra) item).doExtra(info);
            }
        }
        return list;
    }

    public static List<BannerInfo> parseBanners(IResponseInfo info) throws Exception {
        return parseList(info, new TypeToken<ArrayList<BannerInfo>>() {
        }.getType());
    }

    /** The hot hosts and the filler cards. */
    public static LiveHotInfo parseHotInfo(IResponseInfo info, RegionDao regionDao) throws Exception {
        LiveHotInfo hotInfo = parseObject(info, LiveHotInfo.class);
        // Null means the data was not an object. A bare array is then taken as the host list
        // alone, in a new LiveHotInfo with only that list set; any other shape still returns null.
        if (hotInfo == null) {
            JsonElement data = data(info);
            if (data != null && data.isJsonArray()) {
                hotInfo = new LiveHotInfo();
                hotInfo.setHostList(OkGsonUtils.getGson().<List<AnchorInfo>>fromJson(data,
                        new TypeToken<ArrayList<AnchorInfo>>() {
                        }.getType()));
            }
        }
        return hotInfo;
    }

    /** The new and the nearby hosts: the same lists as the hot ones. */
    public static LiveHotInfo parseLiveHotInfo(IResponseInfo info, RegionDao regionDao) throws Exception {
        return parseHotInfo(info, regionDao);
    }

    /** The modules of the followed-hosts page. */
    public static List<LaModuleInfo> parseAttentionList(ApiErrorInfo info, RegionDao regionDao) throws Exception {
        return parseList(info, new TypeToken<ArrayList<LaModuleInfo>>() {
        }.getType());
    }

    public static LiveRoomOnlineListInfo parseOnlineList(ApiErrorInfo info) throws Exception {
        return parseObject(info, LiveRoomOnlineListInfo.class);
    }

    public static ArrayList<LiveRoomManageInfo> parseManagerList(ApiErrorInfo info) throws Exception {
        return parseManagers(info);
    }

    public static ArrayList<LiveRoomManageInfo> parseManagers(ApiErrorInfo info) throws Exception {
        return parseList(info, new TypeToken<ArrayList<LiveRoomManageInfo>>() {
        }.getType());
    }

    public static LiveMineFocusInfo parseMineFocusInfo(IResponseInfo info) throws Exception {
        return parseObject(info, LiveMineFocusInfo.class);
    }

    public static MyLiveRoomInfo parseMyLiveRoomInfo(IResponseInfo info) throws Exception {
        return parseObject(info, MyLiveRoomInfo.class);
    }

    public static LiveRankListInfo parseRankListInfo(IResponseInfo info) throws Exception {
        return parseObject(info, LiveRankListInfo.class);
    }
}
