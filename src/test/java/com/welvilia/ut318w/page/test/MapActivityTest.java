package com.welvilia.ut318w.page.test;

import static org.junit.Assert.assertNotNull;

import com.amap.api.maps2d.MapView;
import com.welvilia.ut318w.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void startsWithItsMap() {
        MapActivity activity = Robolectric.buildActivity(MapActivity.class).setup().get();
        assertNotNull(((MapView) activity.findViewById(R.id.map)).getMap());
    }
}
