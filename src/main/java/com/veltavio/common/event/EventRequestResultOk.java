package com.veltavio.common.event;

/**
 * 页面请求的结果为 RESULT_OK
 */
public class EventRequestResultOk {
}
