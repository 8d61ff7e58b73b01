package com.veltavio.zenraren.user.bean;

/**
 * One choice of the account-safety dialog: an id the screen acts on and the text the list shows.
 */
public class CancelReason {
    private final String id;
    private final String name;

    public CancelReason(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The dialog's item list shows this text. */
    @Override
    public String toString() {
        return name;
    }
}
