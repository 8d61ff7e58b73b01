package com.veltavio.zenraren.call.callback;

/**
 * Moves of the "who is the spy" game that its pages hand to the game view.
 */
public interface WhoIsTheSpyOperationListener {
    /** The owner closes the game for everyone. */
    void onCloseGame();

    /** A player leaves the game. */
    void onExitGame();

    void onMinimize();

    /** The game is over. */
    void onGameFinished();

    /** This user joined and waits for the game to start. */
    void onWaitingGame();
}
