/*
 * Mutable holder pairing an HTTP status code with a text description of the failed request or
 * response; the fields stay 0 and null until set.
 */
package com.veltavio.base.http;

/**
 * 网络错误信息：HTTP 状态码与请求/响应的描述，错误页面的“反馈”按钮把它交给上层
 */
public class NetErrorInfo {
    private int statusCode;
    private String errorData;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorData() {
        return errorData;
    }

    public void setErrorData(String errorData) {
        this.errorData = errorData;
    }
}
