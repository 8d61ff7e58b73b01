package com.veltavio.zenraren.imchat.util;

/**
 * Whether a call is being placed from the chat menu, so a second tap does not start another.
 */
public class CallState {

    private static volatile boolean calling;

    public static boolean isCalling() {
        return calling;
    }

    public static void setCalling(boolean isCalling) {
        calling = isCalling;
    }
}
