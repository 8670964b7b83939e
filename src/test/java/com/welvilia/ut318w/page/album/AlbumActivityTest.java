/*
 * Drives the device tab of AlbumActivity under Robolectric, with the camera set up by Host before
 * each test. With the model's network, a tap shows a progress dialog and downloads thumbnails into
 * FileUtil.FTP_DEVICE_THUMBNAIL on worker threads, then shows the device list. With location
 * denied, the 210W's folders are taken only after the grant. Without a model network name, a toast
 * asks the user to connect. waitFor is shared with DeviceFragmentTest for any work that ends on
 * other threads.
 */
package com.welvilia.ut318w.page.album;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.ProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Before
    public void setUp() throws Exception {
        // Granted before every test so the app can read the network name; the 210W test denies it
        // again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.camera();
    }

    /** The FTP work runs on real threads: idles the main looper until done holds, up to 5 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At 100 rounds of 50 ms this gives the 5 s limit. The condition is checked before each
        // idle, so a condition that already holds returns at once.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A last idle runs callbacks posted during the final sleep, so a condition that turned
        // true then still passes.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails the test if the condition never held within the limit.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void deviceTabDownloadsTheCameraThumbnails() throws Exception {
        // This is the only setup that differs from deviceTabWithoutModelSsidAsksToConnect, and it
        // is done before the activity is built.
        Host.wifi();
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();

        activity.findViewById(R.id.rl_device_album_aty).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog must already show right after the click, before any download has finished.
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The fragment being added marks the end of the download pass.
        waitFor(() -> activity.deviceFragment.isAdded());

        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_device_album_aty).getVisibility());
        // File.list gives names in no fixed order, so they are sorted before the comparison.
        String[] names = new File(FileUtil.FTP_DEVICE_THUMBNAIL).list();
        Arrays.sort(names);
        // Sorted by name, the two IMG files come before the MOV one. The video's thumbnail carries
        // a _0001 suffix that the camera's video name lacks.
        assertArrayEquals(new String[]{"IMG20240105123000.jpg", "IMG20240105123100.jpg",
                "MOV20240105123200_0001.mp4"}, names);
    }

    @Test
    public void deviceTabOnA210WTakesItsFoldersOnceLocationIsGranted() {
        // The album opens while Android hides the SSID (no location permission); the 210W's
        // shows once the permission is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is denied before the activity is built, so the tap below has to go
        // through a permission request.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class,
                new Intent().putExtra("firstFrt", 1).putExtra("is_transfer", true)).setup().get();
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("UTx210W_standin");
        shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        try {
            activity.findViewById(R.id.rl_device_album_aty).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The request the tap made is read back and answered as granted.
            ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
            // The grant is also set on the application first, so any later permission check agrees
            // with the result passed in.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
            shadowOf(Looper.getMainLooper()).idle();
            // FTP_IMAGE is a static field, so it shows directly which camera's folders were
            // chosen.
            assertEquals("/mnt/sdcard/SourceImage/", FileUtil.FTP_IMAGE);
        } finally {
            // FileUtil's folders are static: the other tests' camera is a 318.
            Host.wifi();
            // Building an activity again on Host.wifi's network sets the static folders back
            // before the next test reads them.
            Robolectric.buildActivity(AlbumActivity.class).setup();
        }
    }

    @Test
    public void deviceTabWithoutModelSsidAsksToConnect() {
        // Host.wifi is not called, so the network carries no model name the app knows.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        activity.findViewById(R.id.rl_device_album_aty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast is compared with the app's own string resource, so a change to that string's
        // wording still passes.
        assertEquals(activity.getString(R.string.text15_main_aty), ShadowToast.getTextOfLatestToast());
    }
}
