/*
 * Static helpers with no shared state: date text conversion in the default locale and time zone,
 * decimal rounding, dp to pixels, the camera host lookup in MyMMKV, popup placement, a picture URI
 * lookup, and launchers that open a coordinate in a map app. Each app launcher builds that app's
 * own URI and goes through startMap, which checks the package first, so a missing app gives false
 * instead of an exception. The browser launcher starts a plain VIEW intent.
 */
package com.welvilia.ut318w.util;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.PopupWindow;

import com.welvilia.ut318w.util.mmkv.MyMMKV;

import java.io.File;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyUtils {

    public static String getDateToString(long milSecond, String pattern) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; 0 with pattern
        // "yyyy" gives "1970" when the default zone is UTC.
        return new SimpleDateFormat(pattern).format(new Date(milSecond));
    }

    /**
     * Returns 0 when the text does not fit the pattern.
     */
    public static long getStringToDate(String dateString, String pattern) {
        try {
            // parse reads from the start of the text and ignores anything after a match, so
            // trailing characters do not make it fail.
            return new SimpleDateFormat(pattern).parse(dateString).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The value rounded half up to n decimals, with a dot whatever the locale: 1.45, 1 gives "1.5".
     */
    public static String getDoubleN(double value, int n) {
        // Going through Double.toString keeps the shortest decimal form, so 1.45 rounds as 1.45;
        // new BigDecimal(1.45) would hold the binary value just below it and round to 1.4.
        return new BigDecimal(Double.toString(value)).setScale(n, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10 dp at density
        // 2.625 is 26.25, plus 0.5, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The camera's address: the one stored under MyMMKV.DEVICE_HOST, else the model's fixed one.
     */
    public static String deviceHost(String fixedHost) {
        String host = MyMMKV.getStringPreferences(MyMMKV.DEVICE_HOST);
        // An unset or empty stored host falls back to the fixed one.
        return isEmpty(host) ? fixedHost : host;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * showAsDropDown for a popup as tall as the screen: from Android 7 on it would cover the
     * anchor, so its height is cut to the space below the anchor first.
     */
    public static void myShowAsDropDown(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        Rect visibleFrame = new Rect();
        anchor.getGlobalVisibleRect(visibleFrame);
        // Space from the anchor's visible bottom edge to the screen's bottom: a 1920-pixel screen
        // and an anchor ending at 300 give 1620.
        int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
        popupWindow.setHeight(height);
        popupWindow.showAsDropDown(anchor, xoff, yoff);
    }

    /**
     * The MediaStore content URI of a picture file, or its file URI when MediaStore does not
     * list it.
     */
    public static Uri getImageContentUri(Context context, String path) {
        // Matches the row whose DATA column equals the path exactly; try-with-resources closes the
        // cursor and accepts a null one.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                new String[]{path}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
            }
        }
        // Reached when the query returns a null or empty cursor.
        return Uri.fromFile(new File(path));
    }

    /**
     * AMap (高德) showing the position; false when it is not installed.
     */
    public static boolean navigateToGD(Context context, double lat, double lon, String name, String appName) {
        // Names are URI-encoded, so spaces or an & in them cannot break the query; the coordinates
        // go in as Java prints doubles.
        return startMap(context, "com.autonavi.minimap", "androidamap://viewMap?sourceApplication="
                + Uri.encode(appName) + "&poiname=" + Uri.encode(name) + "&lat=" + lat + "&lon=" + lon + "&dev=1");
    }

    public static boolean navigateToBaiduMap(Context context, double lat, double lon, String name) {
        return startMap(context, "com.baidu.BaiduMap", "baidumap://map/marker?location=" + lat + "," + lon
                + "&title=" + Uri.encode(name) + "&content=" + Uri.encode(name) + "&coord_type=wgs84&src="
                + context.getPackageName());
    }

    public static boolean navigateToQQMap(Context context, double lat, double lon, String name) {
        return startMap(context, "com.tencent.map", "qqmap://map/marker?marker=coord:" + lat + "," + lon
                + ";title:" + Uri.encode(name) + "&referer=" + context.getPackageName());
    }

    public static boolean navigateToGoogleMap(Context context, double lat, double lon, String name) {
        // The geo URI with a q label puts a named pin at the point instead of only centring the
        // map there.
        return startMap(context, "com.google.android.apps.maps", "geo:" + lat + "," + lon + "?q=" + lat + ","
                + lon + "(" + Uri.encode(name) + ")");
    }

    public static void navigateToBrowserMap(Context context, double lat, double lon, String name) {
        context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.google.com/maps/search/?api=1&query=" + lat + "," + lon)));
    }

    /**
     * Opens the uri in the map app of that package when it is installed.
     */
    private static boolean startMap(Context context, String packageName, String uri) {
        try {
            // A NameNotFoundException is the not-installed signal; the returned info itself is not
            // used.
            context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // setPackage keeps the intent from reaching another app that handles the same scheme.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(packageName));
        return true;
    }
}
