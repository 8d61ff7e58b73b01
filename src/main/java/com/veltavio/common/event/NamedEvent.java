/*
 * Event payload pairing a name with an enabled flag. Both are set in the constructor and can be
 * changed later through setters.
 */
package com.veltavio.common.event;

public class NamedEvent {

    String name;

    boolean enabled;

    public NamedEvent(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
