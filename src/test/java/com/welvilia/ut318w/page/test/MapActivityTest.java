/*
 * Checks that MapActivity's map2d my-location layer shows the phone's GPS fix: first the last
 * known fix seeded in the shadow LocationManager, then a simulated update. System.err is captured
 * while the activity is built and the main looper idled, and the test fails if map2d printed a
 * FileNotFoundException or NoClassDefFoundError. The location is read back through
 * AMap.getMyLocation() after each idle.
 */
package com.welvilia.ut318w.page.test;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.welvilia.ut318w.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void showsMyLocationAtTheGpsFix() {
        Context app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so the activity starts with fine location already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(GPS_PROVIDER, fix(22.5, 113.9));
        // map2d prints its missing assets and classes as stack traces.
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        AMap map;
        try {
            MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
            map = ((MapView) activity.findViewById(R.id.map)).getMap();
            // The location client posts its report of the last known fix to the main looper, so
            // the map only gets it once the looper is idled.
            shadowOf(getMainLooper()).idle();
        } finally {
            // Restored in finally so that a failing build does not leave System.err captured for
            // later tests.
            System.setErr(err);
        }
        String trace = printed.toString();
        // The captured text is the assert message, so a failure shows the printed traces
        // themselves.
        assertFalse(trace, trace.contains("FileNotFoundException") || trace.contains("NoClassDefFoundError"));
        // Delta 0: the layer must pass the fix's coordinates on unchanged, 22.5 in and 22.5 out.
        assertEquals(22.5, map.getMyLocation().getLatitude(), 0);
        assertEquals(113.9, map.getMyLocation().getLongitude(), 0);

        // The update goes to the listener that requested GPS updates on the main looper, hence the
        // second idle before the reads.
        shadowOf(manager).simulateLocation(fix(22.6, 114.0));
        shadowOf(getMainLooper()).idle();
        assertEquals(22.6, map.getMyLocation().getLatitude(), 0);
        assertEquals(114.0, map.getMyLocation().getLongitude(), 0);
    }

    /**
     * Builds a GPS-provider Location with only latitude and longitude set; time and accuracy keep
     * their defaults.
     */
    private static Location fix(double latitude, double longitude) {
        Location fix = new Location(GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        return fix;
    }
}
