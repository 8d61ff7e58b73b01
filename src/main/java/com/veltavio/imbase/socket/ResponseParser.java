/*
 * Turns a socket event name and its raw arguments into a typed result.
 */
package com.veltavio.imbase.socket;

public interface ResponseParser<T> {
    T parseResponse(String event, Object... args);
}
