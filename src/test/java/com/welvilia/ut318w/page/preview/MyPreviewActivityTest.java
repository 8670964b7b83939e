/*
 * Checks under Robolectric that MyPreviewActivity opens at the item given by "pos" in the "data"
 * list, keeps its name label in step with the ViewPager, and on back starts AlbumActivity with the
 * same "firstFrt" value and finishes.
 */
package com.welvilia.ut318w.page.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.album.AlbumActivity;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.album.AlbumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyPreviewActivityTest {

    @Test
    public void opensAtTappedItemSwipesAndGoesBackToSameTab() {
        ArrayList<AlbumBean> list = new ArrayList<>();
        for (String name : new String[]{"IMG20240101120000.jpg", "IMG20240101120100.jpg", "MOV20240101120200.mp4"}) {
            AlbumBean bean = new AlbumBean();
            // The asserts below expect the label to show only the part after this folder, e.g.
            // IMG20240101120100.jpg for the second path.
            bean.path = FileUtil.MYSAVE_FILE_PATH + name;
            list.add(bean);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyPreviewActivity.class)
                .putParcelableArrayListExtra("data", list).putExtra("pos", 1).putExtra("firstFrt", 1);
        MyPreviewActivity activity = Robolectric.buildActivity(MyPreviewActivity.class, intent).setup().get();
        ViewPager pager = activity.findViewById(R.id.vp_preview);
        TextView name = activity.findViewById(R.id.tv_name_preview);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("IMG20240101120100.jpg", name.getText().toString());

        // No looper idle is run here, so the label must follow the pager at once; item 2 is the
        // .mp4, so a video name is checked too.
        pager.setCurrentItem(2);
        assertEquals("MOV20240101120200.mp4", name.getText().toString());

        activity.findViewById(R.id.iv_back_preview).performClick();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), back.getComponent().getClassName());
        // The fallback 0 differs from the 1 sent in, so this passes only if firstFrt was handed
        // on.
        assertEquals(1, back.getIntExtra("firstFrt", 0));
        assertTrue(activity.isFinishing());
    }
}
