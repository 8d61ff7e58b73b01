/*
 * Build description of this library: debug off, release build type, no flavor, its package name,
 * version code and version name.
 */
package com.evmeza.widget;

public final class WidgetConstants {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.evmeza.widget";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 200;
  public static final String VERSION_NAME = "2.0.0";
}
