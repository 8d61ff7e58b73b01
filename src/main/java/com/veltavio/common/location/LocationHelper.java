/*
 * Wraps one Baidu LocationClient per instance, configured on construction with a default
 * high-accuracy option that also requests address, location description and GPS. Callers register
 * listeners, may swap in another option, then drive the client through start, stop and restart.
 * The constructor and those three lifecycle calls synchronize on a per-instance lock and check the
 * client's started state first. setOption stops a running client before applying the new option
 * and leaves it stopped, so start must be called again afterwards.
 */
package com.veltavio.common.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {
    /**
     * Non-null once the constructor returns; every other method dereferences it.
     */
    private LocationClient locationClient = null;

    private LocationClientOption option;
    private LocationClientOption defaultOption;

    /**
     * A per-instance lock, so it only serializes calls made on the same helper object.
     */
    private Object lock = new Object();

    public LocationHelper(Context context) {
        synchronized (lock) {
            if (null == locationClient) {
                locationClient = new LocationClient(context);
                locationClient.setLocOption(getDefaultOption());
            }
        }
    }

    /**
     * Returns true only when a non-null listener was handed to the client; a null listener is
     * ignored and false comes back.
     */
    public boolean registerListener(BDLocationListener listener) {
        boolean isSuccess = false;
        if (listener != null) {
            locationClient.registerLocationListener(listener);
            isSuccess = true;
        }
        return isSuccess;
    }

    public void unregisterListener(BDLocationListener listener) {
        if (listener != null) {
            locationClient.unRegisterLocationListener(listener);
        }
    }

    public boolean setOption(LocationClientOption option) {
        boolean isSuccess = false;
        if (null != option) {
            // A running client is stopped before its option changes and is not started again here.
            if (locationClient.isStarted())
                locationClient.stop();
            this.option = option;
            locationClient.setLocOption(option);
        }
        return isSuccess;
    }

    /**
     * Returns null until setOption has accepted a non-null option; the default applied in the
     * constructor is not reported here.
     */
    public LocationClientOption getOption() {
        return option;
    }

    /**
     * Builds the default option lazily on the first call and returns that same instance
     * afterwards, so a caller that changes it changes the shared default.
     */
    public LocationClientOption getDefaultOption() {
        if (null == defaultOption) {
            defaultOption = new LocationClientOption();
            defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
            defaultOption.setIsNeedAddress(true);//可选，设置是否需要地址信息
            defaultOption.setIsNeedLocationDescribe(true);//可选，设置是否需要地址描述
            defaultOption.setIgnoreKillProcess(false);//可选，设置是否在stop的时候杀死定位进程
            defaultOption.setOpenGps(true);//可选，设置是否使用gps
        }
        return defaultOption;
    }

    /**
     * Only restarts a client that is not currently started; a running client is left as is.
     */
    public void restart() {
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.restart();
            }
        }
    }

    public void start() {
        synchronized (lock) {
            if (locationClient != null && !locationClient.isStarted()) {
                locationClient.start();
            }
        }
    }

    public void stop() {
        synchronized (lock) {
            if (locationClient != null && locationClient.isStarted()) {
                locationClient.stop();
            }
        }
    }

    /**
     * 请求WIFI热点状态
     */
    public boolean isHotSpotState() {
        // Returns the client's hot spot state request result unchanged.
        return locationClient.requestHotSpotState();
    }
}
