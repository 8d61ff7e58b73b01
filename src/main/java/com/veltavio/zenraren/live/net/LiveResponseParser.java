package com.veltavio.zenraren.live.net;

import cn.evterix.lib.okhttp.model.IResponseInfo;
import cn.evterix.lib.okhttp.utils.OkGsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.veltavio.zenraren.live.model.HostLiveRoomInfo;

import org.json.JSONObject;

/** Reads the answer to a host's start of a live: the room, the PK channel and the stream to publish. */
public final class LiveResponseParser {

    private LiveResponseParser() {
    }

    /**
     * The room info of the host. The stream description is kept as the JSON the server sent,
     * since the streaming SDK reads it as such.
     */
    public static HostLiveRoomInfo parseHostRoomInfo(IResponseInfo info) throws Exception {
        String json = info == null ? null : info.getDataJson();
        if (json == null || json.isEmpty()) {
            return null;
        }
        JsonElement element = new JsonParser().parse(json);
        if (!element.isJsonObject()) {
            return null;
        }
        JsonObject object = element.getAsJsonObject();
        JsonElement stream = object.remove("stream_json");
        HostLiveRoomInfo roomInfo = OkGsonUtils.getGson().fromJson(object, HostLiveRoomInfo.class);
        if (stream != null && stream.isJsonObject()) {
            roomInfo.setStream_json(new JSONObject(stream.toString()));
        }
        return roomInfo;
    }
}
