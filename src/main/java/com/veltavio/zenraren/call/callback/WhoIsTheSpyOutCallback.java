package com.veltavio.zenraren.call.callback;

/**
 * What the "who is the spy" game view tells, and asks of, the voice room around it.
 */
public interface WhoIsTheSpyOutCallback {
    /** The game view closed: the game ended or this user left it. */
    void onGameEnd(boolean isGameEnd);

    /** The game view shrinks into the room's game entry, which shows the game is on. */
    void onGameStart();

    /** Where the game entry is on screen (x, y). */
    int[] getLocations();

    /** 0 idle, 1 applied for a mic seat, 2 on a mic seat. */
    int getApplyMicStatus();
}
