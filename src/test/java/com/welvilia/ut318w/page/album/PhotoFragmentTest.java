/*
 * Tests the phone tab of the album, reached through MainActivity's album button. setUp writes four
 * media files into FileUtil.MYSAVE_FILE_PATH, sets their modified times from their names, and adds
 * an empty .txt side file for each in MYSAVE_FILE_PATH_SETTING. It then builds AlbumActivity from
 * the intent that MainActivity started. The tests read the grid through row and heading, with day
 * headings at adapter positions 0 and 3. They cover counting, deleting, sharing, opening the
 * preview and leaving choose mode, and Glide is torn down after each test.
 */
package com.welvilia.ut318w.page.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hjq.permissions.Permission;
import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.main.MainActivity;
import com.welvilia.ut318w.page.preview.MyPreviewActivity;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.util.mmkv.MyMMKV;
import com.welvilia.ut318w.view.album.AlbumBean;
import com.welvilia.ut318w.view.album.AlbumFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoFragmentTest {
    // Newest first, as the grid shows them: rows 1 and 2 under 2024:05:02, rows 4 and 5 under 2024:05:01.
    private static final String[] NAMES = {"IMG20240502110000.jpg", "IMG20240502100000.jpg",
            "MOV20240501120000.mp4", "IMG20240501090000.jpg"};

    private AlbumActivity activity;
    private RecyclerView rv;

    @Before
    public void setUp() throws Exception {
        MyMMKV.putStringPreferences(MyMMKV.DEVICE_HOST, "127.0.0.1");
        // FileUtil keeps the first test's storage folder; FileProvider must resolve the same one.
        String root = FileUtil.ROOT_PATH;
        // The storage root is the part of ROOT_PATH before /Android/; for example
        // /x/Android/data/app/ gives /x. If ROOT_PATH had no /Android/, indexOf would give -1 and
        // substring would throw.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(root.substring(0, root.indexOf("/Android/"))));
        // Both folders are emptied, so each test starts with exactly these four files and their
        // side files.
        Host.emptyFolders(FileUtil.MYSAVE_FILE_PATH, FileUtil.MYSAVE_FILE_PATH_SETTING);
        for (String name : NAMES) {
            File file = new File(FileUtil.MYSAVE_FILE_PATH + name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                if (name.endsWith(".jpg")) {
                    // The photos are real 8x8 JPEGs, so their thumbnails can be decoded.
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
                } else {
                    // The video holds only an 8-byte MP4 box header: a big-endian size of 24
                    // followed by the type ftyp.
                    out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
                }
            }
            // Characters 3 to 16 hold the time. For example, IMG20240502110000.jpg gives
            // 20240502110000, which is parsed as yyyyMMddHHmmss in the local zone and becomes the
            // modified time.
            file.setLastModified(new SimpleDateFormat("yyyyMMddHHmmss").parse(name.substring(3, 17)).getTime());
            // Each side file is the media name plus .txt; the delete test checks that these go
            // too.
            new File(FileUtil.MYSAVE_FILE_PATH_SETTING + name + ".txt").createNewFile();
        }
        // As a user opens it: MainActivity's album button.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Permission.Group.STORAGE1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_album_main_aty).performClick();
        // AlbumActivity is built from the intent MainActivity queued, so it gets exactly the
        // extras the button set.
        activity = Robolectric.buildActivity(AlbumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the album load its files before the grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        rv = activity.findViewById(R.id.rv_album_frt);
    }

    @After
    public void tearDown() {
        // Glide keeps this test's application and decoding threads; each test starts a fresh one.
        Glide.tearDown();
    }

    private View row(int position) {
        // Only rows that are bound have a view holder; any other position gives null and throws
        // here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String heading(int position) {
        TextView tv = row(position).findViewById(R.id.tv_date_item_album);
        // Returns the date text only on rows that head a day, and null on the others.
        return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null;
    }

    @Test
    public void albumButtonOpensPhoneTabWithFilesUnderTwoDayHeadings() {
        // Four files plus two day headings make six items.
        assertEquals(6, rv.getAdapter().getItemCount());
        // Position 0 heads the two photos of 2024:05:02 at 1 and 2, and position 3 heads the files
        // of the next day at 4 and 5.
        assertEquals("2024:05:02", heading(0));
        assertEquals("2024:05:01", heading(3));
        // Row 4 is MOV20240501120000.mp4; its 120000 is later than the other photo's 090000, so it
        // comes first in its day and carries the video mark.
        assertEquals(View.VISIBLE, row(4).findViewById(R.id.iv_video_item_album).getVisibility());
    }

    @Test
    public void selectAllThenDeleteRemovesFilesAndSideFiles() {
        // The header's right icon opens a popup whose select-all checks every file. The second
        // icon then asks to delete, and the positive button confirms.
        activity.findViewById(R.id.iv_right_my_header2).performClick();
        shadowOf(activity.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select_all_right_menu_pw).performClick();
        activity.findViewById(R.id.iv_right_second_my_header2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Both folders must end empty, which shows the .txt side files were deleted with their
        // media.
        assertEquals(0, new File(FileUtil.MYSAVE_FILE_PATH).list().length);
        assertEquals(0, new File(FileUtil.MYSAVE_FILE_PATH_SETTING).list().length);
        assertEquals(0, rv.getAdapter().getItemCount());
    }

    @Test
    public void checkingTwoThenShareSendsBothUris() {
        // The long press enters choose mode and checks row 1, and the plain tap then checks row 4,
        // so the count reads 2.
        row(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        row(4).performClick();
        TextView count = activity.findViewById(R.id.tv_left_my_header2);
        assertEquals(activity.getString(R.string.album_checked, 2), count.getText().toString());
        View share = activity.findViewById(R.id.iv_right_third_my_header2);
        // The count stands apart from the share icon, and whole.
        assertTrue(count.getRight() <= share.getLeft());
        assertTrue(count.getPaint().measureText(count.getText().toString()) <= count.getWidth());
        share.performClick();

        // Sharing starts a chooser, and the actual send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        // The files go out as content Uris; that is why setUp points external storage at the same
        // root that FileProvider resolves.
        assertEquals("content", uris.get(0).getScheme());
        // The Uris follow grid order: row 1 is NAMES[0] and row 4 is NAMES[2].
        assertTrue(uris.get(0).getPath().endsWith(NAMES[0]));
        assertTrue(uris.get(1).getPath().endsWith(NAMES[2]));
    }

    @Test
    public void tapOpensPreviewAtThatItem() {
        row(4).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The preview list leaves out the headings, so row 4, minus the headings at 0 and 3,
        // becomes index 2 of 4.
        assertEquals(2, intent.getIntExtra("pos", -1));
        ArrayList<AlbumBean> data = intent.getParcelableArrayListExtra("data");
        assertEquals(4, data.size());
        assertTrue(data.get(2).getPath().endsWith(NAMES[2]));
    }

    @Test
    public void backInChooseModeLeavesIt() {
        row(1).performLongClick();
        // isChooseMode is static on AlbumFragment, so the state is read from the class and not
        // from the fragment.
        assertTrue(AlbumFragment.isChooseMode);

        // Back in choose mode only leaves that mode. The activity keeps running, the delete icon
        // hides and the row's check box goes.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AlbumFragment.isChooseMode);
        assertFalse(activity.isFinishing());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_right_second_my_header2).getVisibility());
        assertEquals(View.GONE, row(1).findViewById(R.id.cb_item_album).getVisibility());
    }
}
