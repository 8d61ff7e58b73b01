/*
 * Callbacks that JsBridge invokes on the main thread for title and close requests from the page.
 */
package com.veltavio.common.account;

/**
 * 网页通过 TaquJSBridge 发给页面的请求
 */
public interface JsBridgeListener {
    void onSetTitle(String title);

    void onClose();
}
