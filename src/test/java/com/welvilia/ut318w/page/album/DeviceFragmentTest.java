/*
 * Tests downloads from the device tab of the album. lastDownload seeds two thumbnails so the grid
 * shows a video in row 1 and a photo in row 2. deviceTab then opens AlbumActivity on that tab, and
 * tap clicks a grid row after the looper idles. One test cancels a video download that is in
 * progress. The other hides a photo in CameraStandIn's storage, then puts it back and fetches it.
 */
package com.welvilia.ut318w.page.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.ProgressCancelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CameraStandIn;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void cancellingTheVideoDownloadRemovesTheFile() throws Exception {
        Host.camera();
        // Deleted first, so that the file appearing shows this download has started writing.
        File video = new File(FileUtil.FTP_DEVICE_MEDIA + "MOV20240105123200.mp4");
        video.delete();
        AlbumActivity activity = deviceTab();

        tap(activity, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressCancelDialog && dialog.isShowing());
        // Back is pressed only once the file exists, so the cancel hits a download that is already
        // writing.
        AlbumActivityTest.waitFor(video::exists);
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        // Cancelling must remove the partly written file and close the activity.
        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPhotoTheCameraLacksLeavesNoFileAndIsFetchedOnceThere() throws Exception {
        Host.camera();
        File photo = new File(FileUtil.FTP_DEVICE_MEDIA + "IMG20240105123000.jpg");
        // The camera's name has an underscore, IMG_20240105123000.jpg, while the local copy is
        // IMG20240105123000.jpg.
        File remote = new File(CameraStandIn.storage, FileUtil.FTP_IMAGE + "IMG_20240105123000.jpg");
        File away = new File(remote.getPath() + ".away");
        photo.delete();
        // renameTo returns false on failure. The assertion stops the test before the photo is
        // opened with the camera's file still in place.
        assertTrue(remote.renameTo(away));
        try {
            openPhoto();
            assertFalse(photo.exists());
        } finally {
            // The finally block restores the camera's file even if the first open fails, so the
            // second open and later tests find it.
            assertTrue(away.renameTo(remote));
        }
        openPhoto();
        // Equal lengths show that the second open fetched the whole file.
        assertEquals(remote.length(), photo.length());
    }

    /** Opens the device tab and taps the photo; returns once the preview is started. */
    private static void openPhoto() throws Exception {
        AlbumActivity activity = deviceTab();
        tap(activity, 2);
        // The preview starts after a download on another thread, so the queue of started
        // activities is polled until one appears.
        AlbumActivityTest.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        shadowOf(activity).getNextStartedActivity();
    }

    /** The device tab, as opened after a download pass (lastDownload). */
    private static AlbumActivity deviceTab() throws IOException {
        lastDownload();
        Intent deviceTab = new Intent().putExtra("firstFrt", 2).putExtra("is_transfer", true);
        return Robolectric.buildActivity(AlbumActivity.class, deviceTab).setup().get();
    }

    /** The thumbnails a download pass leaves: the grid lists them newest first under one day
     * heading, the video in row 1 and the photo in row 2. */
    public static void lastDownload() throws IOException {
        File dir = new File(FileUtil.FTP_DEVICE_THUMBNAIL);
        // Earlier tests' thumbnails are removed, so the grid holds exactly these two files.
        dir.mkdirs();
        for (File old : dir.listFiles()) {
            old.delete();
        }
        // The times in the names set the order. The video's 123200 is later than the photo's
        // 123000, so with the day heading at row 0 the video lands in row 1 and the photo in row
        // 2.
        new File(dir, "IMG20240105123000.jpg").createNewFile();
        new File(dir, "MOV20240105123200_0001.mp4").createNewFile();
    }

    public static void tap(AlbumActivity album, int row) {
        // Idling first lets the grid bind its rows. findViewHolderForAdapterPosition returns null
        // for a row that is not bound, and itemView would then throw.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = album.findViewById(R.id.rv_album_frt);
        grid.findViewHolderForAdapterPosition(row).itemView.performClick();
    }
}
