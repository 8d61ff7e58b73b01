/*
 * Holds action strings and intent extra keys as annotation-type members, which are implicitly
 * public static final constants.
 */
package com.veltavio.imbase.notify;

public @interface NotifyConstants {
    String clickedAction = "com.veltavio.imbese.notify.clicked";
    String canceledAction = "com.veltavio.imbase.notify.canceled";
    String contentExtraKey="intent_content";
    String relactionExtraKey="relaction";
}
