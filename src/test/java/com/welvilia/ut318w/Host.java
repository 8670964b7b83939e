/*
 * Drives MainActivity under Robolectric up to its first shown status. open prepares permissions,
 * Wi-Fi, a last known location, an HEVC decoder that counts packets and the camera server, then
 * builds the activity and gives its TextureViews surfaces; start then waits for the decoder and
 * for frames. The static counters are shared between the app's threads and the test thread, and
 * run compares frames before and after advancing the looper to tell whether a new frame was
 * posted. Texture and Copy are shadows that replace TextureView drawing and PixelCopy, so frames
 * can be posted and copies can complete here.
 */
package com.welvilia.ut318w;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.view.PixelCopy;
import android.view.Surface;
import android.view.TextureView;

import com.permissionx.guolindev.request.PermissionBuilder;
import com.welvilia.ut318w.page.main.MainActivity;
import com.welvilia.ut318w.util.mmkv.MyMMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPixelCopy;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.CameraStandIn;

/** What Android and the phone do at a start, played here; the camera is its stand-in on 127.0.0.1. */
public class Host {

    /** The mime type of the app's decoder, the packets it decoded and the frames the app posted. */
    public static volatile String decoder;
    /**
     * The decoder's process callback bumps this for every input buffer, and open resets it.
     */
    public static final AtomicInteger packets = new AtomicInteger();
    /**
     * Texture's unlockCanvasAndPost raises this count, and nothing here resets it, so callers
     * compare before and after values.
     */
    public static final AtomicInteger frames = new AtomicInteger();
    /** Where the app finds the camera (MyMMKV.DEVICE_HOST). */
    public static String host = "127.0.0.1";

    /**
     * Starts MainActivity on the camera's Wi-Fi, the camera's status first set to state (key, value,
     * ...); returns once its first status has been shown.
     */
    public static ActivityController<MainActivity> start(long realMs, String... state) throws Exception {
        ActivityController<MainActivity> controller = open(state);
        // Polls up to 100 times at 100 ms each, about 10 s, for onConfigured to set decoder, and
        // goes on even if it never does.
        for (int i = 0; i < 100 && decoder == null; i++) { // the stream starts before the first status
            Thread.sleep(100);
        }
        // Advances the main looper's fake clock by one second so the app's delayed tasks run.
        shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // One more second, this time waiting up to realMs plus 5 s of real time for a posted
        // frame.
        run(1, realMs);
        return controller;
    }

    /** Starts MainActivity on the camera's Wi-Fi as start does, up to its video area's surfaces. */
    public static ActivityController<MainActivity> open(String... state) throws Exception {
        // This must run before MainActivity is built, or flags left by an earlier test drop its
        // clicks or its permission request.
        clearLeftovers();
        for (int i = 0; i < state.length; i += 2) {
            // state holds key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
            // the last key.
            CameraStandIn.STATE.put(state[i], state[i + 1]);
        }
        Context app = RuntimeEnvironment.getApplication();
        // Granting these in advance makes the app's permission checks pass, RECORD_AUDIO included.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO",
                "android.permission.READ_MEDIA_AUDIO", "android.permission.RECORD_AUDIO");
        wifi();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(113.9);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // Reset so that start's wait sees only the decoder configured during this run.
        decoder = null;
        packets.set(0);
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_HEVC, new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 10,
                new ShadowMediaCodec.CodecConfig.Codec() {
                    @Override
                    public void process(ByteBuffer in, ByteBuffer out) {
                        packets.incrementAndGet();
                        // Moving position to limit marks the whole input as consumed; no picture
                        // is produced.
                        in.position(in.limit());
                    }

                    @Override
                    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
                        // decoder is set only when the app configures with an output Surface, and
                        // a configure without one clears it.
                        decoder = surface == null ? null : format.getString(MediaFormat.KEY_MIME);
                    }
                }));
        camera();

        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(1100, TimeUnit.MILLISECONDS); // onStart connects after 1 s
        int[] ids = {R.id.tv_set_image_main_aty, R.id.tv_center_image_main_aty, R.id.tv_connect_318_main_aty};
        // Each view gets a fresh SurfaceTexture; the available callback is invoked directly with
        // the view's current size, and a view without a listener just keeps the texture.
        for (int id : ids) { // a phone makes the laid-out TextureViews' surfaces available
            TextureView view = controller.get().findViewById(id);
            SurfaceTexture texture = new SurfaceTexture(false);
            view.setSurfaceTexture(texture);
            if (view.getSurfaceTextureListener() != null) {
                view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        }
        return controller;
    }

    /** The camera stand-in, at the address the app dials. */
    public static void camera() throws Exception {
        CameraStandIn.start();
        // Stored in MyMMKV so that the app's reads of DEVICE_HOST return host.
        MyMMKV.putStringPreferences(MyMMKV.DEVICE_HOST, host);
    }

    /** The phone on the camera's Wi-Fi. */
    public static void wifi() {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("UTx318M_standin");
        // Set on the WifiManager shadow, so getConnectionInfo returns this network.
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
                .setConnectionInfo(wifi);
    }

    /**
     * Clears static state an earlier test in this sandbox may leave: Butter Knife's click debounce
     * (off until a posted runnable the looper reset dropped), which drops clicks, and an unanswered
     * PermissionX request (a MainActivity's location), which makes PermissionX ignore the next one.
     */
    public static void clearLeftovers() throws Exception {
        // Both are private static fields reached through reflection, and null is the receiver for
        // a static field.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Field inRequestFlow = PermissionBuilder.class.getDeclaredField("inRequestFlow");
        inRequestFlow.setAccessible(true);
        inRequestFlow.setBoolean(null, false);
    }

    /** Empties the app's folders: the files of earlier tests stay on the host's storage. */
    public static void emptyFolders(String... dirs) {
        for (String dir : dirs) {
            // mkdirs runs first so listFiles does not return null; delete removes plain files and
            // empty subfolders but fails on subfolders that still hold files.
            new File(dir).mkdirs();
            for (File left : new File(dir).listFiles()) {
                left.delete();
            }
        }
    }

    /** Runs the main looper second by second, realMs of real time each, till each status is shown. */
    public static void run(int seconds, long realMs) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // The real sleep lets the app's background threads work while the fake clock stands
            // still.
            Thread.sleep(realMs);
            int before = frames.get();
            shadowOf(getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // Waits up to 50 times 100 ms for a new posted frame, and goes on even if none came.
            for (int t = 0; t < 50 && frames.get() == before; t++) {
                Thread.sleep(100);
            }
            // Runs whatever was posted to the main looper during the wait.
            shadowOf(getMainLooper()).idle();
        }
    }

    /** A TextureView without hardware layers here: lockCanvas draws on a Bitmap, shown once posted. */
    @Implements(TextureView.class)
    public static class Texture extends ShadowView {
        private Bitmap drawing;
        public volatile Bitmap shown;

        @Implementation
        protected Canvas lockCanvas(Rect dirty) {
            // Returning null matches a TextureView whose surface is not yet available.
            if (!((TextureView) realView).isAvailable()) {
                return null;
            }
            // The sizes are at least 1 because createBitmap rejects zero, which a view that has
            // not been laid out would give.
            drawing = Bitmap.createBitmap(Math.max(realView.getWidth(), 1), Math.max(realView.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            return new Canvas(drawing);
        }

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            // shown is volatile, so the test thread sees the latest posted bitmap.
            shown = drawing;
            frames.incrementAndGet();
        }

        @Implementation
        @Override
        protected void draw(Canvas canvas) {
            // Before the first post, the view draws nothing.
            if (shown != null) {
                canvas.drawBitmap(shown, 0, 0, null);
            }
        }
    }

    /** PixelCopy from a decoder's Surface: the stand-in decoder renders no frame to copy. */
    @Implements(value = PixelCopy.class, minSdk = 26)
    public static class Copy extends ShadowPixelCopy {
        @Implementation
        protected static void request(Surface source, Rect rect, Bitmap dest,
                                      PixelCopy.OnPixelCopyFinishedListener listener, Handler handler) {
            // The copy always fails with ERROR_SOURCE_NO_DATA, posted to handler so the listener
            // runs on the caller's chosen thread.
            handler.post(() -> listener.onPixelCopyFinished(PixelCopy.ERROR_SOURCE_NO_DATA));
        }
    }
}
