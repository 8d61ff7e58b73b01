package com.veltavio.zenraren.common.helper;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.veltavio.common.model.addr.GpsAddrInfo;

/**
 * The old stack's locating: asks for the location permission, locates the device and resolves its
 * region, through the app's one locating helper. Screens hear the result under the names they
 * answer to.
 */
public class GpsHelper {

    /**
     * Hears a location and the region it resolves to. Each name leads to the next, so a screen
     * overrides whichever it answers to.
     */
    public interface GpsLocationListener {

        default void onLocationGot(BDLocation location) {
            onLocationReceived(location);
        }

        default void onLocationReceived(BDLocation location) {
            onLocationResult(location);
        }

        default void onLocationResult(BDLocation location) {
        }

        /** No location could be had. */
        default void onLocationFailure(BDLocation location) {
        }

        default void onAddressGot(GpsAddrInfo info) {
            onAddressResult(info);
        }

        default void onAddressResult(GpsAddrInfo info) {
            onGpsAddrReceived(info);
        }

        default void onGpsAddrReceived(GpsAddrInfo info) {
            onLocationSuccess(info);
        }

        default void onLocationSuccess(GpsAddrInfo info) {
        }
    }

    /** Hears a location and the region it resolves to. */
    public interface LocationCallback {

        void onLocationResult(BDLocation location);

        void onAddressResult(GpsAddrInfo info);
    }

    private final com.veltavio.common.account.GpsHelper delegate;

    public GpsHelper(Context context, final GpsLocationListener listener) {
        delegate = new com.veltavio.common.account.GpsHelper(context, new com.veltavio.common.account.GpsHelper.GpsListener() {
            @Override
            public void onLocation(BDLocation location) {
                if (location == null) {
                    listener.onLocationFailure(null);
                } else {
                    listener.onLocationGot(location);
                }
            }

            @Override
            public void onAddress(GpsAddrInfo info) {
                // the last address, where the old stack's screens read it while no fix has come (the voice rooms' 附近)
                com.veltavio.zenraren.common.utils.PreferenceUtils.getInstance().put("gps_addr_info", com.veltavio.zenraren.base.utils.ObjectUtils.serialize(info));
                listener.onAddressGot(info);
            }
        });
    }

    /** The address comes once its region ids are resolved (the nearby list asks by them). */
    public GpsHelper(Context context, final LocationCallback callback) {
        delegate = new com.veltavio.common.account.GpsHelper(context, new com.veltavio.common.account.GpsHelper.GpsCallback() {
            @Override
            public void onLocation(BDLocation location) {
                callback.onLocationResult(location);
            }

            @Override
            public void onAddress(GpsAddrInfo info) {
                callback.onAddressResult(info);
            }
        });
    }

    public void start() {
        delegate.startLocating();
    }

    public void startLocation() {
        start();
    }

    public void stop() {
        delegate.pauseService();
    }

    public void stopLocation() {
        stop();
    }

    public void release() {
        delegate.release();
    }

    public void destroy() {
        release();
    }
}
