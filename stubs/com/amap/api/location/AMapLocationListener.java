/*
 * Stand-in for the AMap location SDK (not served by any reachable registry): the listener that
 * map2d's my-location layer hands to AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
