/*
 * Keeps the first two arguments of an event as strings on the same instance and returns that
 * instance.
 */
package com.veltavio.imbase.parser;

import com.veltavio.imbase.socket.ResponseParser;

public class RoomIntoParser implements ResponseParser<RoomIntoParser> {
    String firstArg;

    String secondArg;

    @Override
    public RoomIntoParser parseResponse(String event, Object... args) {
        return parse(event, args);
    }

    // 取前两个参数
    public RoomIntoParser parse(String namespace, Object... args) {
        // Unlike DefaultTaggedParser and ParamsParser, it records neither the event name nor the
        // full argument array. With fewer than two arguments, both strings stay unchanged.
        if (args.length >= 2) {
            firstArg = String.valueOf(args[0]);
            secondArg = String.valueOf(args[1]);
        }
        return this;
    }


}
