/*
 * Drives MainActivity under Robolectric against a host started by Host.start, and checks that a
 * tap on the media bar saves a photo of the video area and that record mode saves an MP4 of it.
 * Each test starts from an emptied save folder, so counts of matching files reflect only what that
 * test caused. The red background painted in setup is what both captures must contain. The
 * activity is destroyed after each test so no stream carries into the next.
 */
package com.welvilia.ut318w.page.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.util.file.FileUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityCaptureTest {
    /**
     * Kept so leave() can destroy the activity that connect() started.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * The video area: the photo's size must equal its size, and its red fill fixes the expected
     * pixel colours.
     */
    private View area;

    @Before
    public void connect() throws Exception {
        // Nothing drawn over the video area where its copy is checked: no PIP, hot spot or centre mark.
        Host.emptyFolders(FileUtil.MYSAVE_FILE_PATH);
        // The strings after the first argument go in name/value pairs, the ones the comment above
        // names.
        controller = Host.start(250, "PIP", "OFF", "HOT", "OFF", "CenterPointType", "0");
        activity = controller.get();
        area = activity.findViewById(R.id.fl_connect_318_main_aty);
        // The stand-in decoder renders no frame, so the area shows what lies under the video.
        area.setBackgroundColor(Color.RED);
    }

    @After
    public void leave() {
        controller.destroy(); // its stream stops
    }

    /**
     * Sends a full down/up pair at (10, 10) inside the media bar, 50 ms apart, then drains the
     * main looper so the click handler and any posted save work finish before the caller counts
     * files.
     */
    private void tapMediaBar() {
        View media = activity.findViewById(R.id.ll_media_main_aty);
        long now = SystemClock.uptimeMillis();
        media.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        media.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Lists files in the save folder whose names start with prefix and end with suffix; it would
     * also count leftovers from earlier runs, which is why setup empties the folder.
     */
    private static File[] saved(String prefix, String suffix) {
        return new File(FileUtil.MYSAVE_FILE_PATH).listFiles((d, n) -> n.startsWith(prefix) && n.endsWith(suffix));
    }

    @Test
    public void photoSavesTheVideoAreaAsJpegWithSideFileAtMostOncePerSecond() throws Exception {
        // The first tap must give exactly one JPEG, plus a text side file in the settings folder
        // named after the photo with .txt added.
        tapMediaBar();
        File[] photos = saved("IMG", ".jpg");
        assertEquals(1, photos.length);
        byte[] jpeg = Files.readAllBytes(photos[0].toPath());
        File side = new File(FileUtil.MYSAVE_FILE_PATH_SETTING, photos[0].getName() + ".txt");
        assertEquals("22.5/113.9/UTx318M", new String(Files.readAllBytes(side.toPath()), "UTF-8"));

        // The app times the 1 s by the wall clock, not by the looper's: a tap 1 s later takes the
        // next photo, and one right after that takes none.
        long shot = System.currentTimeMillis();
        while (System.currentTimeMillis() - shot < 1000) {
            Thread.sleep(50);
        }
        tapMediaBar();
        photos = saved("IMG", ".jpg");
        assertEquals(2, photos.length);
        // Deleting both photos lets the next count show whether the immediate third tap saved
        // anything.
        for (File photo : photos) {
            photo.delete();
        }
        tapMediaBar();
        assertEquals(0, saved("IMG", ".jpg").length);

        // Decoded only now, from bytes read before the deletes. The first photo must match the
        // area in size and be red at one corner, the opposite corner and the centre.
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(area.getWidth(), bitmap.getWidth());
        assertEquals(area.getHeight(), bitmap.getHeight());
        for (int[] p : new int[][]{{0, 0}, {bitmap.getWidth() - 1, bitmap.getHeight() - 1}, {bitmap.getWidth() / 2, bitmap.getHeight() / 2}}) {
            int c = bitmap.getPixel(p[0], p[1]);
            // Thresholds of 240 and 16 leave room for JPEG rounding of pure red.
            assertTrue(Color.red(c) > 240 && Color.green(c) < 16 && Color.blue(c) < 16);
        }
    }

    @Test
    public void videoRecordsTheVideoAreaIntoMp4OnlyAfterThreeSeconds() throws Exception {
        // Robolectric's pass-through codec (its default buffers are too small for a frame).
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 20, (in, out) -> out.put(in)));
        // The tap after this click starts a recording instead of a photo, and the stop button then
        // ends it.
        activity.findViewById(R.id.iv_media_right_main_aty).performClick();
        // Taken before the tap, so the 3.2 s loop below counts from at or before the start of
        // recording.
        long start = System.currentTimeMillis();
        tapMediaBar();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // A stop after about 200 ms is too soon: the app shows the text28 toast and keeps the
        // recording controls visible instead of saving.
        activity.findViewById(R.id.iv_media_stop_main_aty).performClick();
        assertEquals(activity.getString(R.string.text28_main_aty), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_media_second_main_aty).getVisibility());

        // The app times the 3 s by the wall clock; meanwhile the looper runs the capture loop.
        while (System.currentTimeMillis() - start < 3200) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(70));
        }
        // This second stop comes after more than 3 s, so it ends and saves the recording.
        activity.findViewById(R.id.iv_media_stop_main_aty).performClick();
        shadowOf(getMainLooper()).idle();
        File[] videos = saved("MOV", ".mp4");
        assertEquals(1, videos.length);
        assertTrue(new File(FileUtil.MYSAVE_FILE_PATH_SETTING, videos[0].getName() + ".txt").exists());
        byte[] mp4 = Files.readAllBytes(videos[0].toPath());
        // ySize is one NV12 luma plane, and a full frame is ySize * 3 / 2 bytes. For a 640 x 360
        // area that is 230400 and 345600. The length checks expect a whole number of frames, at
        // least two.
        int ySize = area.getWidth() * area.getHeight();
        assertTrue(mp4.length > ySize * 3 / 2);
        assertEquals(0, mp4.length % (ySize * 3 / 2));
        // The first frame is the red area in NV12 (BT.601: Y 82, U 90, V 240).
        assertEquals(82, mp4[ySize - 1] & 0xff);
        assertEquals(90, mp4[ySize] & 0xff);
        assertEquals(240, mp4[ySize + 1] & 0xff);
    }
}
