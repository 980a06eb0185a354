package com.calvadex.yl.shj.start;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoder, as a phone gives one: it names the city nearest to a location, out of the
 * few cities it knows, when that city lies within 50 km. Registered in robolectric.properties.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    private static final Object[][] CITIES = {
            {"北京市", 39.9042, 116.4074},
            {"上海市", 31.2304, 121.4737},
            {"杭州市", 30.2741, 120.1551},
            {"广州市", 23.1291, 113.2644},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] city : CITIES) {
            double dLat = Math.toRadians((double) city[1] - latitude);
            double dLon = Math.toRadians((double) city[2] - longitude) * Math.cos(Math.toRadians(latitude));
            if (6371 * Math.sqrt(dLat * dLat + dLon * dLon) < 50 && found.size() < maxResults) {
                Address address = new Address(Locale.CHINA);
                address.setLocality((String) city[0]);
                address.setLatitude(latitude);
                address.setLongitude(longitude);
                found.add(address);
            }
        }
        return found;
    }
}
