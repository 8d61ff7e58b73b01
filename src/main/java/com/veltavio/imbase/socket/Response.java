/*
 * Holds a received message's event name, raw arguments and typed data, and can also parse itself
 * through ResponseParser.
 */
package com.veltavio.imbase.socket;

public interface Response<T> extends ResponseParser {

    String getEventName();

    void setEventName(String eventName);

    Object[] getArgs();

    void setArgs(Object[] args);

    T getData();

    void setData(T data);
}
