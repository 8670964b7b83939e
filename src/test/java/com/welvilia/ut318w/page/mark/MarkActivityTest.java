/*
 * Exercises MarkActivity, the note screen for a saved photo. Text, chosen images and a voice
 * recording are written to per-photo files named after the photo, and they are read back when the
 * screen reopens. The first test reaches the screen from MyPreviewActivity's note button, feeds a
 * synthetic microphone through ShadowAudioRecord and checks all three files. The second test
 * checks that a press cut short by the permission dialog leaves recording idle. Each test begins
 * by clearing leftovers so files from other runs cannot satisfy the reads.
 */
package com.welvilia.ut318w.page.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.preview.MyPreviewActivity;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.album.AlbumBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MarkActivityTest {
    /**
     * The photo file name; every note file is this name plus .txt or .wav, in its own folder.
     */
    private static final String NAME = "IMG20240101120000.jpg";

    @Before
    public void clearLeftovers() throws Exception {
        Host.clearLeftovers();
    }

    @Test
    public void noteOpenedFromPhotoIsSavedAndShownAgain() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AlbumBean photo = new AlbumBean();
        photo.path = FileUtil.MYSAVE_FILE_PATH + NAME;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPreviewActivity.class)
                .putParcelableArrayListExtra("data", new ArrayList<>(Collections.singletonList(photo)));
        MyPreviewActivity preview = Robolectric.buildActivity(MyPreviewActivity.class, intent).setup().get();
        preview.findViewById(R.id.tv_note_preview).performClick();
        Intent note = shadowOf(preview).getNextStartedActivity();
        // The note intent carries only the photo's file name.
        assertEquals(NAME, note.getStringExtra("name"));

        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, note).setup().get();
        ((EditText) mark.findViewById(R.id.et_input_mark_aty)).setText("hot spot");
        mark.findViewById(R.id.iv_add_image_mark_aty).performClick();
        // These paths come back as the result of the picker that the add-image button started.
        ArrayList<String> chosen = new ArrayList<>(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"));
        shadowOf(mark).receiveResult(shadowOf(mark).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", chosen));

        // About 10 ms of a loud tone per read, as a microphone would deliver it.
        CountDownLatch heard = new CountDownLatch(1);
        // Each read sleeps 10 ms, then fills the buffer with a square wave: two bytes of 0x40,
        // then two of -0x40. The latch shows that the recorder really read.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ignored) {
                }
                for (int i = offset; i < offset + size; i++) {
                    data[i] = (byte) (i % 4 < 2 ? 0x40 : -0x40);
                }
                heard.countDown();
                return size;
            }
        });
        View record = mark.findViewById(R.id.iv_record_mark_aty);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Idling lets the press start recording; await then blocks until the recording thread's
        // first read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertTrue(heard.await(10, TimeUnit.SECONDS));
        // Releasing ends the recording; the return button then saves the text, the image list and
        // the audio.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        mark.findViewById(R.id.iv_return_mark_aty).performClick();

        assertEquals("hot spot", read(FileUtil.MYSAVE_FILE_PATH_TEXT + NAME + ".txt"));
        // Image paths are joined into one line with the --//-- separator.
        assertEquals("/sdcard/DCIM/a.jpg--//--/sdcard/DCIM/b.jpg", read(FileUtil.MYSAVE_FILE_PATH_PIC + NAME + ".txt"));
        File wav = new File(FileUtil.MYSAVE_FILE_PATH_RECORD + NAME + ".wav");
        // A WAV header is 44 bytes and begins with RIFF, so a longer file holds recorded samples.
        assertTrue(read(wav.getPath()).startsWith("RIFF") && wav.length() > 44);

        // Drains work left by the first screen before reopening.
        ShadowLooper.idleMainLooper();
        // Reopening with the same intent loads the saved text, shows the image row and points
        // recordPath at the saved file.
        MarkActivity again = Robolectric.buildActivity(MarkActivity.class, note).setup().get();
        assertEquals("hot spot", ((EditText) again.findViewById(R.id.et_input_mark_aty)).getText().toString());
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_image_second_mark_aty).getVisibility());
        assertEquals(wav.getAbsolutePath(), again.recordPath);
        // The delete button removes the WAV from disk.
        again.findViewById(R.id.iv_delete_record_mark_aty).performClick();
        assertFalse(wav.exists());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPressThatThePermissionDialogEndsRecordsNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Audio is denied so that the down press makes the activity request it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Intent note = new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class).putExtra("name", NAME);
        MarkActivity mark = Robolectric.buildActivity(MarkActivity.class, note).setup().get();
        View record = mark.findViewById(R.id.iv_record_mark_aty);
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper();
        // The dialog takes the touch before the user answers it.
        record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        // Granting only after the touch was cancelled must not start recording: the idle label
        // stays visible and the timer stays hidden.
        ShadowActivity.PermissionsRequest asked = shadowOf(mark).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // One GRANTED entry for each requested permission, matching the request's length.
        int[] granted = new int[asked.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        mark.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        assertEquals(View.VISIBLE, mark.findViewById(R.id.tv_record_text_mark_aty).getVisibility());
        assertEquals(View.GONE, mark.findViewById(R.id.tv_record_time_mark_aty).getVisibility());
    }

    /**
     * Reads a whole file as UTF-8; for the WAV only its first four characters are compared.
     */
    private static String read(String path) throws Exception {
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }
}
