package com.welvilia.ut318w.page.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;

import com.welvilia.ut318w.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void opensWithoutDeviceAndAnswersNotConnected() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_connect_tips_main_aty).getVisibility());
        activity.findViewById(R.id.iv_bottom_first_main_aty).performClick();
        // Butter Knife re-enables clicks from the main looper; later tests share this sandbox.
        shadowOf(getMainLooper()).idle();
        assertEquals(activity.getString(R.string.text17_main_aty), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
