// Stand-in for the Baidu location SDK (a device; not served by any registry): answers with the device's last known position from Android's LocationManager (no address lookup), or with TypeCriteriaException when there is none.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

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
                    bd.setLatitude(loc.getLatitude());
                    bd.setLongitude(loc.getLongitude());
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
}
