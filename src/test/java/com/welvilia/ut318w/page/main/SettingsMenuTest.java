/*
 * Opens MainActivity's settings popup under Robolectric and follows each item to the activity it
 * starts: the language picker and help PDF, the update and about-us pages, and the map button.
 * Robolectric records started intents without launching them, so each next activity is built from
 * the intent the previous step produced. click() drains the main looper after every click so
 * posted work runs before the started intent is read.
 */
package com.welvilia.ut318w.page.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.page.aboutus.AboutUsActivity;
import com.welvilia.ut318w.page.update.UpdateActivity;
import com.welvilia.ut318w.pdf.PDFActivity;
import com.welvilia.ut318w.util.mmkv.MyMMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsMenuTest {

    @Before
    public void setUp() throws Exception {
        // Clears leftover state and stores a host address before each test, so no earlier test's
        // saved settings carry over.
        Host.clearLeftovers();
        MyMMKV.putStringPreferences(MyMMKV.DEVICE_HOST, "127.0.0.1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Finds a view in the most recently shown popup, which is the settings menu that openMenu
     * opened.
     */
    private static View menuItem(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /**
     * Returns the first view whose text matches; when none does, get(0) throws and the test fails.
     */
    private static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /**
     * A null intent builds the activity with its default intent; the top-left button opens the
     * menu popup.
     */
    private static MainActivity openMenu(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        click(activity, activity.findViewById(R.id.iv_top_left_main_aty));
        return activity;
    }

    /**
     * Returns the next activity the click started, or null when it started none.
     */
    private static Intent click(Activity activity, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void frenchChosenRestartsInFrenchAndHelpShowsFrenchPdf() throws Exception {
        MainActivity activity = openMenu(null);
        click(activity, menuItem(R.id.ll_language_set_menu_pw));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View french = withText(picker, activity.getString(R.string.text7b_main_aty));
        ((ListView) french.getParent()).performItemClick(french, 2, 2);
        Intent restart = click(activity, withText(picker, activity.getString(R.string.text13_main_aty)));
        assertEquals(3, (int) MyMMKV.getIntPreferences(MyMMKV.LOCAL_LANGUAGE));
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        // Built from the restart intent, so the stored language is in effect when the activity is
        // created.
        MainActivity french2 = openMenu(restart);
        assertEquals("fr", french2.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Français", ((TextView) menuItem(R.id.tv_language_set_menu_pw)).getText().toString());
        Intent help = click(french2, menuItem(R.id.ll_help_set_menu_pw));
        // The help item passes the PDF file name in the "name" extra.
        assertEquals("help_french.pdf", help.getStringExtra("name"));

        PDFActivity pdf = Robolectric.buildActivity(PDFActivity.class, help).setup().get();
        PDFView view = pdf.findViewById(R.id.pdf_pdf_main_help_aty);
        // Loading completes off the main thread, so the loop sleeps and drains the looper up to
        // 200 times, about 10 s, until a page is counted.
        for (int i = 0; i < 200 && view.getPageCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, view.getPageCount());
        // A4 fitted to the view's width: 595 x 842 page units
        assertEquals(view.getWidth() * 842f / 595, view.getPageSize(0).getHeight(), 1);
    }

    @Test
    public void updateAndAboutUsOpenAndReturn() {
        MainActivity activity = openMenu(null);
        Intent update = click(activity, menuItem(R.id.ll_update_set_menu_pw));
        UpdateActivity updateActivity = Robolectric.buildActivity(UpdateActivity.class, update).setup().get();
        click(updateActivity, updateActivity.findViewById(R.id.iv_return_update_aty));
        assertTrue(updateActivity.isFinishing());

        // Reopens the menu so that menuItem reads the about-us item from a fresh popup.
        click(activity, activity.findViewById(R.id.iv_top_left_main_aty));
        Intent about = click(activity, menuItem(R.id.ll_about_us_set_menu_pw));
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        assertEquals(aboutUs.getString(R.string.about_version, "1.0"),
                ((TextView) aboutUs.findViewById(R.id.tv_version_about_us_aty)).getText().toString());
        click(aboutUs, aboutUs.findViewById(R.id.iv_return_about_us_aty));
        assertTrue(aboutUs.isFinishing());
    }

    @Test
    public void mapButtonHandsLocationToMapAppOrBrowserElseToasts() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no location known yet, the map button only shows a toast.
        click(activity, activity.findViewById(R.id.iv_map_main_aty));
        assertEquals(activity.getString(R.string.text6_album_aty), ShadowToast.getTextOfLatestToast());

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(22.5);
        location.setLongitude(113.9);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // After a simulated fix, the button starts an ACTION_VIEW intent whose query holds
        // latitude,longitude.
        shadowOf(manager).simulateLocation(location);
        Intent map = click(activity, activity.findViewById(R.id.iv_map_main_aty));
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString(), map.getDataString().endsWith("query=22.5,113.9"));

        // Once a package of this name is installed, the intent targets that package, and its data
        // ends in lat, lon and dev=1 parameters.
        PackageInfo amapApp = new PackageInfo();
        amapApp.packageName = "com.autonavi.minimap";
        shadowOf(activity.getPackageManager()).installPackage(amapApp);
        Intent amap = click(activity, activity.findViewById(R.id.iv_map_main_aty));
        assertEquals("com.autonavi.minimap", amap.getPackage());
        assertTrue(amap.getDataString(), amap.getDataString().endsWith("&lat=22.5&lon=113.9&dev=1"));
    }
}
