package com.veltavio.zenraren.live.agore.helper;

/** The lock that the watch screen holds while it creates its PK player. */
public final class AgoraHelperLock {

    private AgoraHelperLock() {
    }
}
