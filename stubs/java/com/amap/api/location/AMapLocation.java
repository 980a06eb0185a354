/*
 * Stand-in for the AMap location SDK (a device service): a location with the city it lies in.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String city;
    private final AMapException exception;

    AMapLocation(Location location, String city, int errorCode) {
        super(location);
        this.city = city;
        this.exception = new AMapException(errorCode);
    }

    public String getCity() {
        return city;
    }

    public AMapException getAMapException() {
        return exception;
    }

    /**
     * Error code 0 means the location and its city were found.
     */
    public static class AMapException {
        private final int errorCode;

        AMapException(int errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorCode() {
            return errorCode;
        }
    }
}
