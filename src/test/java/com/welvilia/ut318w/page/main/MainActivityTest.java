/*
 * Opens MainActivity under Robolectric to check two start-up states: with no device reachable it
 * shows the not-connected prompt, and with photos already on disk it shows an album thumbnail. The
 * second test writes solid-colour JPEGs through save() and sets modification times so that only a
 * choice by newest time can show red.
 */
package com.welvilia.ut318w.page.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.Permission;
import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.album.AlbumActivityTest;
import com.welvilia.ut318w.util.file.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithoutDeviceAndAnswersNotConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_connect_tips_main_aty).getVisibility());
        // With no device connected, the first bottom button answers with the text17 toast.
        activity.findViewById(R.id.iv_bottom_first_main_aty).performClick();
        // Butter Knife re-enables clicks from the main looper; later tests share this sandbox.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text17_main_aty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensWithTheLastSavedPhotoAsAlbumThumbnail() throws Exception {
        Host.emptyFolders(FileUtil.MYSAVE_FILE_PATH);
        // Three blue photos whose names sort by year.
        for (String year : new String[]{"2023", "2024", "2025"}) {
            save(new File(FileUtil.MYSAVE_FILE_PATH + "IMG" + year + "0101120000.jpg"), Color.BLUE);
        }
        // The last saved is the one listFiles gives first, so the listing's order cannot pick it.
        File[] listed = new File(FileUtil.MYSAVE_FILE_PATH).listFiles();
        // Rewriting the first listed file in red makes it the only one that can pass the thumbnail
        // check below.
        save(listed[0], Color.RED);
        for (int i = 0; i < listed.length; i++) {
            // Times rise by a minute per index, but index 0 gets listed.length, so it is the
            // newest. With three files the minutes are 3, 1 and 2.
            listed[i].setLastModified(1700000000000L + (i == 0 ? listed.length : i) * 60000L);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS); // onStart looks after 1 s

        ImageView album = activity.findViewById(R.id.iv_album_main_aty);
        // Polls until the thumbnail is a bitmap with a red centre, which rules out every blue
        // file.
        AlbumActivityTest.waitFor(() -> {
            Drawable shown = album.getDrawable();
            if (!(shown instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            return Color.red(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) > 200
                    && Color.green(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) < 60;
        });
        // Clears Glide's shared instance so later tests in the sandbox start without it.
        Glide.tearDown();
    }

    /**
     * Writes a 64 x 64 JPEG of one colour at quality 100 to file, replacing any earlier content.
     */
    private static void save(File file, int color) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            photo.eraseColor(color);
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }
}
