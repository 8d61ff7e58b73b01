/*
 * Holds the signature header values for one request; SecureUtils.getTaQuSecureKeyInfo fills every
 * field.
 */
package com.veltavio.base.http.encrypt;

/**
 * 一次请求的签名头
 */
public class SecureKeyInfo {
    public String xkey;
    public String hkey;
    public String ikey;
    public String okey;
    public String tkey;
    public String time;
    public String vaild;
}
