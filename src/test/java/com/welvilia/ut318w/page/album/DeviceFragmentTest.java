package com.welvilia.ut318w.page.album;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.ProgressCancelDialog;
import com.welvilia.ut318w.view.album.AlbumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceFragmentTest {

    @Test
    public void cancellingTheVideoDownloadRemovesTheFile() throws Exception {
        Host.camera();
        File video = new File(FileUtil.FTP_DEVICE_MEDIA + "MOV20240105123200.mp4");
        video.delete();
        Intent deviceTab = new Intent().putExtra("firstFrt", 2).putExtra("is_transfer", true);
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, deviceTab).setup().get();
        // Until the album grid lands, the tap is its callback.
        AlbumBean bean = new AlbumBean();
        bean.path = FileUtil.FTP_DEVICE_THUMBNAIL + "MOV20240105123200_0001.mp4";
        ArrayList<AlbumBean> list = new ArrayList<>();
        list.add(bean);

        activity.deviceFragment.start2Preview(list, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressCancelDialog && dialog.isShowing());
        AlbumActivityTest.waitFor(video::exists);
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(video.exists());
        assertTrue(activity.isFinishing());
    }
}
