/*
 * Wraps one payment result code: PAY_SUCCESS is 0, PAY_CANCEL is 1 and PAY_FAILED is 2. The
 * constructor stores any int without checking it.
 */
package com.veltavio.zenraren.live.model;

/**
 * 支付结果
 */
public class EventTradePay {

    public static final int PAY_CANCEL = 0x01;
    public static final int PAY_SUCCESS = 0x00;
    public static final int PAY_FAILED = 0x02;
    private int code;

    public int getCode() {
        return code;
    }

    public EventTradePay(int code) {
        this.code = code;
    }
}
