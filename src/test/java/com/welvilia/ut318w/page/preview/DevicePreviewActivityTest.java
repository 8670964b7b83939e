/*
 * Walks from the device tab of AlbumActivity into DevicePreviewActivity, for a photo and then a
 * video from the camera that Host.camera sets up. Each step checks that the file is downloaded and
 * that return leads back to the device tab. open() does one round trip and returns the intent that
 * return started, and the next round trip uses that intent, so its extras must survive each pass.
 */
package com.welvilia.ut318w.page.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.widget.TextView;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.album.AlbumActivity;
import com.welvilia.ut318w.page.album.AlbumActivityTest;
import com.welvilia.ut318w.page.album.DeviceFragmentTest;
import com.welvilia.ut318w.util.file.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class DevicePreviewActivityTest {

    @Test
    public void photoThenVideoOpenDownloadedAndBackShowsDeviceTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Host.camera();
        // These extras select the device tab in transfer mode; each return intent replaces this
        // one.
        Intent back = new Intent().putExtra("firstFrt", 2).putExtra("is_transfer", true);

        back = open(back, 2, "IMG20240105123000.jpg", "20240105123000");
        try (FileInputStream in = new FileInputStream(FileUtil.FTP_DEVICE_MEDIA + "IMG20240105123000.jpg")) {
            // Decoding to 384 pixels wide shows that the download is a complete image.
            assertEquals(384, BitmapFactory.decodeStream(in).getWidth());
        }
        back = open(back, 1, "MOV20240105123200.mp4", "20240105123200_0001");
        // The downloaded video must be exactly as long as the clip the camera serves.
        assertEquals(new File("stubs/standin/clip.mp4").length(), new File(FileUtil.FTP_DEVICE_MEDIA + "MOV20240105123200.mp4").length());

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, back).setup().get();
        assertSame(album.deviceFragment, album.currentFragment);
        assertTrue(album.deviceFragment.isAdded() && album.isTransfer);
        // Tapping the device tab while it is already showing must open no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        album.findViewById(R.id.rl_device_album_aty).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    /** Taps grid row in the album that albumIntent opens, checks the preview, and presses return;
     * gives the intent that return starts. */
    private Intent open(Intent albumIntent, int row, String media, String name) throws Exception {
        File file = new File(FileUtil.FTP_DEVICE_MEDIA + media);
        // Deleting the file first means the file read afterwards must come from this download.
        file.delete();
        DeviceFragmentTest.lastDownload();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, albumIntent).setup().get();
        DeviceFragmentTest.tap(album, row);
        // The preview is started some time after the tap, so the test polls until one is pending.
        AlbumActivityTest.waitFor(() -> shadowOf(album).peekNextStartedActivity() != null);

        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(DevicePreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), intent.getStringExtra("path"));
        DevicePreviewActivity preview = Robolectric.buildActivity(DevicePreviewActivity.class, intent).setup().get();
        // name is the title the preview must show for this file.
        assertEquals(name, ((TextView) preview.findViewById(R.id.tv_name_device_preview_aty)).getText().toString());
        preview.findViewById(R.id.iv_return_device_preview_aty).performClick();
        Intent back = shadowOf(preview).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(preview.isFinishing());
        return back;
    }
}
