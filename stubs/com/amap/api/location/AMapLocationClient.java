/*
 * Stand-in for the AMap location SDK (not served by any reachable registry): the client that map2d's
 * my-location layer starts. It reports the phone's own GPS fixes from LocationManager, on the main
 * thread: the last known fix, then each update at the option's interval, or just one fix with
 * setOnceLocation(true). Only the members map2d calls.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final LocationListener updates = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
        if (started) {
            // A running client takes the new interval at once.
            requestUpdates();
        }
    }

    public void startLocation() {
        started = true;
        requestUpdates();
        Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (last != null) {
            handler.post(() -> report(last));
        }
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacksAndMessages(null);
        manager.removeUpdates(updates);
    }

    /**
     * Only stops updates here, so the client can be started again; the AMap SDK's onDestroy
     * releases the client for good.
     */
    public void onDestroy() {
        stopLocation();
    }

    private void requestUpdates() {
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, updates,
                Looper.getMainLooper());
    }

    private void report(Location fix) {
        if (option.onceLocation) {
            stopLocation();
        }
        listener.onLocationChanged(new AMapLocation(fix));
    }
}
