/*
 * Holds string identifiers for three location coordinate systems, plus a shared, non-final array
 * of five ascending float weights.
 */
package com.veltavio.common.location;

/**
 * 定位坐标系
 */
public class CoordType {

    /**
     * GCJ02经纬度坐标
     */
    public static final String GCJ02 = "gcj02";

    /**
     * 百度经纬度坐标
     */
    public static final String BD09LL = "bd09ll";

    /**
     * 百度米制坐标
     */
    public static final String BD09 = "bd09";

    public static float[] weights = new float[]{0.1f, 0.2f, 0.4f, 0.6f, 0.8f};
}
