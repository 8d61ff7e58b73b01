package com.veltavio.zenraren.cp.contract;

/**
 * Editing a CP game: the results of saving and removing, and whether saving is allowed.
 */
public interface GameEditCallback {

    interface ButtonStateListener {
        void onEditResult(boolean success);

        void onRemoveResult(boolean success);

        void setSaveEnabled(boolean enabled);
    }
}
