// Stand-in for the Baidu location SDK (a device; not served by any registry): location request options.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }

    /**
     * Only isNeedAddress is read by this stub's LocationClient. The other options are stored and
     * change nothing.
     */
    public LocationMode locationMode = LocationMode.Hight_Accuracy;
    public boolean isNeedAddress;
    public boolean isNeedLocationDescribe;
    public boolean ignoreKillProcess = true;
    public boolean openGps;

    public void setLocationMode(LocationMode mode) {
        locationMode = mode;
    }

    public void setIsNeedAddress(boolean need) {
        isNeedAddress = need;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        ignoreKillProcess = ignore;
    }

    public void setOpenGps(boolean open) {
        openGps = open;
    }
}
