/*
 * Declares the one accessor that gives a secure module's name.
 */
package com.veltavio.base.http;

public interface ISecureModule {
    String getSecureModule();
}
