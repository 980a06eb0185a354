/*
 * Stand-in for the AMap location SDK (a device service). It reports the host's own location, from
 * android's LocationManager, with the city that android's Geocoder finds for it; error code 0
 * when the city is known, 1 when it is not.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

    private static LocationManagerProxy instance;
    private final Context context;
    private final LocationManager locationManager;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<>();
    private boolean gpsEnable;

    private LocationManagerProxy(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * One proxy at a time for the application; after destroy the next call makes a new one.
     */
    public static synchronized LocationManagerProxy getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationManagerProxy(context);
        }
        return instance;
    }

    public void setGpsEnable(boolean enable) {
        gpsEnable = enable;
    }

    /**
     * Reports the last known location at once, when there is one, then every update of the
     * network provider (and of GPS when enabled). Any provider name is taken as the mixed
     * "lbs" source.
     */
    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        removeUpdates(listener);
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(locate(location));
            }

            @Override
            public void onStatusChanged(String s, int i, Bundle bundle) {
                listener.onStatusChanged(s, i, bundle);
            }

            @Override
            public void onProviderEnabled(String s) {
                listener.onProviderEnabled(s);
            }

            @Override
            public void onProviderDisabled(String s) {
                listener.onProviderDisabled(s);
            }
        };
        listeners.put(listener, forward);
        Location last = null;
        for (String source : gpsEnable ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                : new String[]{LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(source)) {
                locationManager.requestLocationUpdates(source, minTime, minDistance, forward, Looper.getMainLooper());
                Location known = locationManager.getLastKnownLocation(source);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            }
        }
        if (last != null) {
            listener.onLocationChanged(locate(last));
        }
    }

    private AMapLocation locate(Location location) {
        String city = null;
        try {
            List<Address> addresses = new Geocoder(context, Locale.CHINA)
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                city = addresses.get(0).getLocality();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new AMapLocation(location, city, city == null ? 1 : 0);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    public void destroy() {
        for (LocationListener forward : listeners.values()) {
            locationManager.removeUpdates(forward);
        }
        listeners.clear();
        synchronized (LocationManagerProxy.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
