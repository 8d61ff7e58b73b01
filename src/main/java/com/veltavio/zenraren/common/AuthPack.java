package com.veltavio.zenraren.common;

/**
 * The licence data of the face effect SDK. This build holds no licence for it, so the data is
 * empty and the SDK stays unlicensed.
 */
public final class AuthPack {

    private AuthPack() {
    }

    public static byte[] getAuthData() {
        return new byte[0];
    }
}
