/*
 * Single-method callback interface that delivers a phone number as a string.
 */
package com.veltavio.peipeipro.live.call;

public interface CallNumberListener{

    void onCallNumber(String number);
}
