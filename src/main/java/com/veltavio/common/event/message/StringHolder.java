/*
 * Mutable wrapper around one String, reachable both as a public field and through its getter and
 * setter.
 */
package com.veltavio.common.event.message;

public class StringHolder {
    public String value;

    public StringHolder(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
