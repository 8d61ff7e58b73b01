/*
 * Records a socket event's name and raw arguments and keeps the first two arguments as strings.
 * parseResponse forwards to parse, which fills this state and returns the same instance. As a
 * result, one instance reused across events keeps its earlier strings when a later call has fewer
 * than two arguments.
 */
package com.veltavio.imbase.parser;

import com.veltavio.imbase.socket.Response;

public class DefaultTaggedParser implements Response {
    private String tag;
    private Object[] args;

    String firstArg;

    String secondArg;


    @Override
    public String getEventName() {
        return tag;
    }

    @Override
    public void setEventName(String tag) {
        this.tag = tag;
    }

    @Override
    public Object[] getArgs() {
        return args;
    }

    @Override
    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public Object getData() {
        // Returns this instance itself, not a separate payload.
        return self();
    }

    @Override
    public void setData(Object data) {
        // Throws ClassCastException unless data is a DefaultTaggedParser. Because accept has an
        // empty body, a valid call changes nothing.
        accept((DefaultTaggedParser) data);
    }

    public DefaultTaggedParser self() {
        return this;
    }

    public void accept(DefaultTaggedParser data) {
    }

    public DefaultTaggedParser parse(String namespace, Object... args) {
        setEventName(namespace);
        setArgs(args);
        // With fewer than two arguments, firstArg and secondArg are left unchanged. String.valueOf
        // turns a null element into "null".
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
