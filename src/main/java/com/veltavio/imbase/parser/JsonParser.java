/*
 * Turns the second socket argument, a JSON string, into a new JsonParser using the shared Gson
 * instance.
 */
package com.veltavio.imbase.parser;

import com.veltavio.imbase.log.GsonUtils2;
import com.veltavio.imbase.socket.ResponseParser;

public class JsonParser  implements ResponseParser {
    @Override
    public Object parseResponse(String event, Object[] args) {
        return parseJson(event, args);
    }

    // 第二个参数为 JSON 数据
    public JsonParser parseJson(String namespace, Object... args) {
        // The namespace is ignored, and a call with fewer than two args throws
        // ArrayIndexOutOfBoundsException. A new object is returned rather than this.
        return GsonUtils2.getGson().fromJson(String.valueOf(args[1]), JsonParser.class);
    }
}
