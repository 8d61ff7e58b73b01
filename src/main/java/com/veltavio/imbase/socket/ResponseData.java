/*
 * Default Response. Its parseResponse only records the event name and arguments and returns null,
 * so typed data must come from a separate parser or a subclass override. SocketClient's register
 * methods then store that result with setData.
 */
package com.veltavio.imbase.socket;

public class ResponseData<T> implements Response<T> {

    private String eventName;
    private Object[] args;
    private T data;

    @Override
    public String getEventName() {
        return eventName;
    }

    @Override
    public void setEventName(String eventName) {
        this.eventName = eventName;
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
    public T getData() {
        return data;
    }

    @Override
    public void setData(T data) {
        this.data = data;
    }

    @Override
    public T parseResponse(String event, Object... args) {
        setEventName(event);
        setArgs(args);
        return null;
    }
}
