/*
 * Names the modules @Security maps paths to; each name is passed to SecureUtils to make that
 * request's key headers.
 */
package com.veltavio.base.http;

public enum SecureModule implements ISecureModule {
    ACCOUNT("ACCOUNT"),
    SHOP("SHOP"),
    FORUM("FORUM"),
    STAT_CUBE("STAT_CUBE"),
    LOG("LOG"),
    LIVE("LIVE"),
    GW("GW"),
    NONE("NONE");

    private String secureName;

    SecureModule(String secureName) {
        this.secureName = secureName;
    }

    @Override
    public String getSecureModule() {
        return secureName;
    }

}
