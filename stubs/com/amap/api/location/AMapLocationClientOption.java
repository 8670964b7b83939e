/*
 * Stand-in for the AMap location SDK (not served by any reachable registry): the options map2d sets
 * on AMapLocationClient. The client takes its fixes from the GPS provider in every mode and looks up
 * no address, so only the interval and once-location count.
 */
package com.amap.api.location;

public class AMapLocationClientOption {
    /**
     * Starts at 0 here, unlike the AMap SDK's 2000 ms default.
     */
    long interval;
    boolean onceLocation;

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        return this;
    }
}
