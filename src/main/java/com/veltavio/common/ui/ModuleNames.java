/*
 * Holds the module name strings that SharedPrefs uses as preference file names for its per-module
 * stores.
 */
package com.veltavio.common.ui;

public class ModuleNames {

    public static final String MODULE_COMMON = "common";

    public static final String MODULE_CALL = "call";

    public static final String MODULE_USER = "user";

    public static final String MODULE_LIVE = "live";

    public static final String MODULE_IMCHAT = "imchat";

}
