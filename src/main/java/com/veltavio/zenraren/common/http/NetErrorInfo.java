package com.veltavio.zenraren.common.http;

/**
 * A failed request as the old stack's error views show it: the HTTP status and the request's
 * details. The same record as the new stack's, so one response object serves both.
 */
public class NetErrorInfo extends com.veltavio.base.http.NetErrorInfo {
}
