/*
 * Stand-in for the AMap location SDK (not served by any reachable registry): its service, which
 * map2d looks for in the manifest before it uses the SDK. AMapLocationClient here needs no service,
 * so it offers no binding.
 */
package com.amap.api.location;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class APSService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
