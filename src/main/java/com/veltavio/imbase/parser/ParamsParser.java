/*
 * Builds on ResponseData by recording the event name and arguments, then keeping the first two
 * arguments as strings.
 */
package com.veltavio.imbase.parser;

import com.veltavio.imbase.socket.ResponseData;

public class ParamsParser extends ResponseData {
    String firstArg;

    String secondArg;

    public ParamsParser parse(String namespace, Object... args) {
        setEventName(namespace);
        setArgs(args);
        // Fields keep their earlier values when fewer than two arguments arrive. Because parse
        // returns this, state carries over between calls on one instance.
        if (args.length >= 2) {
            firstArg = String.valueOf(args[0]);
            secondArg = String.valueOf(args[1]);
        }
        return this;
    }

    @Override
    public Object parseResponse(String event, Object[] args) {
        return parse(event, args);
    }
}
