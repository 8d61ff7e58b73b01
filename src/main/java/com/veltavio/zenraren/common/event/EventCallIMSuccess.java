/*
 * Carries a map of push string pairs after an IM call succeeds; the map is stored and returned as
 * passed, not copied.
 */
package com.veltavio.zenraren.common.event;

import java.util.HashMap;

public class EventCallIMSuccess {
    private HashMap<String, String> pushMap;

    public EventCallIMSuccess(HashMap<String, String> pushMap) {
        this.pushMap = pushMap;
    }

    public HashMap<String, String> getPushMap() {
        return pushMap;
    }

    public void setPushMap(HashMap<String, String> pushMap) {
        this.pushMap = pushMap;
    }
}
