/*
 * Stand-in for the AMap location SDK (not served by any reachable registry): one fix, copied from a
 * GPS fix of the phone's LocationManager, so always a success (error code 0) of type GPS (1), and
 * without an address, as nothing here looks one up. Only the getters map2d reads beyond Location's.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location fix) {
        super(fix);
    }

    /**
     * Always 0 here, whatever the fix; the AMap SDK returns a nonzero code when locating fails.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public int getLocationType() {
        return 1;
    }

    public String getLocationDetail() {
        return "";
    }

    public String getCountry() {
        return "";
    }

    public String getProvince() {
        return "";
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getAdCode() {
        return "";
    }

    public String getRoad() {
        return "";
    }

    public String getAddress() {
        return "";
    }
}
