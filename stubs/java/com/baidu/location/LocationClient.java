// Stand-in for the Baidu location SDK (a device; not served by any registry): answers with the device's last known position from Android's LocationManager (its address from the platform's Geocoder when asked), or with TypeCriteriaException when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        started = true;
        requestLocation();
    }

    public void restart() {
        stop();
        start();
    }

    public void stop() {
        started = false;
    }

    public boolean requestHotSpotState() {
        return false;
    }

    public int requestLocation() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation bd = readLastKnown();
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(bd);
                }
            }
        });
        // Always 0 here, even when the client is not started or has no listener. The real SDK
        // answers other codes for those cases.
        return 0;
    }

    private BDLocation readLastKnown() {
        BDLocation bd = new BDLocation();
        bd.setLocType(BDLocation.TypeCriteriaException);
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (lm == null) return bd;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                Location loc = lm.getLastKnownLocation(provider);
                if (loc != null) {
                    // These are the platform's raw coordinates. The real SDK answers in its own
                    // coordinate system, as its options choose.
                    bd.setLatitude(loc.getLatitude());
                    bd.setLongitude(loc.getLongitude());
                    if (option.isNeedAddress) {
                        readAddress(bd);
                    }
                    bd.setLocType(LocationManager.GPS_PROVIDER.equals(provider)
                            ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
                    return bd;
                }
            }
        } catch (SecurityException e) {
            // no location permission: no fix
        }
        return bd;
    }

    /** The position's province and city, from the device's geocoder when it has one. */
    private void readAddress(BDLocation bd) {
        if (!Geocoder.isPresent()) return;
        try {
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(bd.getLatitude(), bd.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                bd.setProvince(found.get(0).getAdminArea());
                bd.setCity(found.get(0).getLocality());
            }
        } catch (IOException e) {
            // no address: the position alone
        }
    }
}
