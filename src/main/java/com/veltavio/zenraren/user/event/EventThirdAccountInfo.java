package com.veltavio.zenraren.user.event;

/**
 * Posted when the account's login methods change (e.g. type 3: a password was set), so that
 * screens showing them reload.
 */
public class EventThirdAccountInfo {
    private final int type;
    private final String info;

    public EventThirdAccountInfo(int type, String info) {
        this.type = type;
        this.info = info;
    }

}
