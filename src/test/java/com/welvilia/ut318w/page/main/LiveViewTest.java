/*
 * Runs MainActivity's live view against CameraStandIn under Robolectric. start destroys any
 * earlier controller and opens a new one through Host, seeding the camera's status as name and
 * value pairs. leave, which also runs after each test, destroys the controller so the stream
 * stops. The helpers find views on the screen or in the latest popup, tap and idle, finish seek
 * bar drags and read the overlay bitmap through Host.Texture. Besides the controls, the tests
 * cover status replies over a loopback socket, restarts on a lost stream or Wi-Fi, a refused
 * command port, rotation and leaving with back.
 */
package com.welvilia.ut318w.page.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.welvilia.ut318w.Host;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.util.transfer.TransferListener;
import com.welvilia.ut318w.util.transfer.TransferUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class LiveViewTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start(String... state) throws Exception {
        // Any earlier controller is destroyed first, so one test can call start twice.
        leave();
        // The state comes as name and value pairs, such as PALE then IRON; the same names are
        // later read back from CameraStandIn.STATE.
        controller = Host.start(250, state);
        activity = controller.get();
    }

    @After
    public void leave() {
        // controller stays null in a test that never opens the activity, such as the socket test.
        if (controller != null) {
            controller.destroy(); // its stream stops
        }
    }

    private View view(int id) {
        View view = activity.findViewById(id);
        // Views missing from the activity are looked up in the latest popup window, where the
        // menus open.
        return view != null ? view : shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(id);
    }

    // A tap on the screen or the last popup; the looper runs between taps.
    private void click(int id) {
        view(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void slide(int id, int progress) {
        SeekBar bar = (SeekBar) view(id);
        bar.setProgress(progress);
        // setProgress never calls onStopTrackingTouch, so the end of a drag is delivered here by
        // hand.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    // The palette menu lists IRON, BLACk, WHITe, RED and RAINbow.
    private View paletteRow(int row) {
        // The rows are ll_main's children in menu order, so row 3 is RED; choosing it later sends
        // PALE RED.
        return ((ViewGroup) view(R.id.ll_main)).getChildAt(row);
    }

    private boolean shows(int id, int mipmap) {
        // Two loads of one mipmap share a constant state while being distinct drawables, so the
        // states are compared and not the objects.
        return ((ImageView) view(id)).getDrawable().getConstantState() == activity.getDrawable(mipmap).getConstantState();
    }

    // The part of a view the screen shows, turned as drawn, after the next layout.
    private static Rect shown(View view) {
        // Idling 100 ms lets a pending layout run, so the rectangle reflects the latest rotation.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        return rect;
    }

    private static String size(Rect rect) {
        return rect.width() + "x" + rect.height();
    }

    private int visibility(int id) {
        return view(id).getVisibility();
    }

    // The app ends its process with System.exit; the host refuses it, so the step throws.
    private static void exits(ThrowingRunnable step) {
        // checkPermission allows everything, so only exit is refused and the test's other calls go
        // on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            assertThrows(SecurityException.class, step);
        } finally {
            // The manager is removed in finally, so the next steps and tests can exit normally
            // again.
            System.setSecurityManager(null);
        }
    }

    @Test
    public void connectsPlaysAndShowsStatus() throws Exception {
        start("PALE", "IRON", "BRIG", "5", "HOT", "ON", "HotX", "40", "HotY", "40", "PIP", "ON");
        assertEquals(View.GONE, visibility(R.id.ll_connect_tips_main_aty));
        assertEquals(240, view(R.id.fl_connect_318_main_aty).getHeight());
        assertEquals("video/hevc", Host.decoder);
        assertEquals(View.VISIBLE, visibility(R.id.rl_center_318_main_aty));
        Bitmap overlay = ((Host.Texture) Shadow.extract(view(R.id.tv_set_image_main_aty))).shown;
        // The hot spot at 40,40 is scaled by 320/384 and 240/288: 40*320/384 = 33 and 40*240/288 =
        // 33. A nonzero alpha at 33,33 shows the mark was drawn there.
        assertTrue(overlay.getPixel(40 * 320 / 384, 40 * 240 / 288) >>> 24 > 0); // the hot spot mark
        click(R.id.iv_bottom_fourth_main_aty);
        // IRON was the starting palette, so the first row is checked.
        assertTrue(((Checkable) paletteRow(0).findViewById(R.id.cb_check)).isChecked());
        click(R.id.iv_bottom_fifth_main_aty);
        click(R.id.iv_fourth_scene_pw);
        // The seek bar runs one below the camera's value: BRIG 5 shows as 4. The next test slides
        // to 6 and gets BRIG 7.
        assertEquals(4, ((SeekBar) view(R.id.sb_light_image_set_pw)).getProgress());
        click(R.id.iv_top_left_main_aty);
        // HOT ON in the state shows as header_yes in the settings menu.
        assertTrue(shows(R.id.iv_hot_set_menu_pw, R.mipmap.header_yes));
    }

    @Test
    public void controlsReachTheCameraAndComeBackInTheStatus() throws Exception {
        start("PIP", "OFF", "PALE", "WHITe", "ZOOM", "1.0", "AGC", "BIRD", "HOT", "OFF");
        // SHUTTERS is read first, so the test asserts exactly one more shot and ignores earlier
        // tests.
        int shots = CameraStandIn.SHUTTERS.get();
        click(R.id.iv_bottom_first_main_aty);
        click(R.id.iv_bottom_second_main_aty);
        // Progress 15 comes back in the state as ZOOM 2.5.
        slide(R.id.sb_zoom_image_zoom_pw, 15);
        click(R.id.iv_bottom_third_main_aty);
        click(R.id.iv_bottom_fourth_main_aty);
        paletteRow(3).performClick();
        click(R.id.iv_bottom_fifth_main_aty);
        click(R.id.iv_fourth_scene_pw); // the user scene, which opens the image settings
        // Each setting is sent one above its progress: 6, 5 and 4 come back as BRIG 7, CONT 6 and
        // SHAR 5.
        slide(R.id.sb_light_image_set_pw, 6);
        slide(R.id.sb_contrast_image_set_pw, 5);
        slide(R.id.sb_sharp_image_set_pw, 4);
        click(R.id.iv_top_left_main_aty);
        click(R.id.iv_hot_set_menu_pw);
        click(R.id.iv_all_marking_set_menu_pw);
        // Gives the commands time to reach CameraStandIn before its state is read.
        Host.run(2, 250);
        assertEquals(shots + 1, CameraStandIn.SHUTTERS.get());
        String[] sent = {"ZOOM", "2.5", "PIP", "ON", "PALE", "RED", "AGC", "User", "BRIG", "7", "CONT", "6", "SHAR", "5", "HOT", "ON"};
        // The pairs are name then value; the name is the assertion message, so a failure says
        // which setting differs.
        for (int i = 0; i < sent.length; i += 2) {
            assertEquals(sent[i], sent[i + 1], CameraStandIn.STATE.get(sent[i]));
        }
        assertEquals(View.VISIBLE, visibility(R.id.rl_center_318_main_aty));
        assertTrue(shows(R.id.iv_hot_set_menu_pw, R.mipmap.header_yes));
        // All markings off stays on the phone: the overlay is left clear.
        assertTrue(shows(R.id.iv_all_marking_set_menu_pw, R.mipmap.header_no));
        Bitmap overlay = ((Host.Texture) Shadow.extract(view(R.id.tv_set_image_main_aty))).shown;
        // A new ARGB_8888 bitmap starts fully transparent, so being the same as one shows nothing
        // was drawn on the overlay.
        assertTrue(overlay.sameAs(Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void lostStreamOrWifiRestarts() throws Exception {
        start();
        CameraStandIn.stopVideo();
        // Once the video stops, the app restarts MainActivity and ends its process within these
        // rounds, and exits expects that end.
        exits(() -> Host.run(8, 100));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // A lost stream sets disconnect_other; the lost Wi-Fi below does not.
        assertTrue(restart.getBooleanExtra("disconnect_other", false));

        start();
        // A DISCONNECTED network state broadcast is how the phone leaving the camera's network is
        // presented to the app.
        activity.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, true, NetworkInfo.State.DISCONNECTED)));
        // The broadcast is handled when the looper idles, so the exit happens during this idle.
        exits(() -> shadowOf(getMainLooper()).idle());
        restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.hasExtra("disconnect_other"));
    }

    @Test
    public void controlsAnswerNotConnectedWhenTheCommandPortRefuses() throws Exception {
        Host.host = "127.0.0.2"; // nothing listens there
        try {
            controller = Host.open();
        } finally {
            // Host.host is static, so it is restored in finally for the later tests.
            Host.host = "127.0.0.1";
        }
        activity = controller.get();
        Thread.sleep(500); // the connection is refused
        click(R.id.iv_bottom_first_main_aty);
        // Without a command connection, the first control answers with the not connected text.
        assertEquals(activity.getString(R.string.text17_main_aty), ShadowToast.getTextOfLatestToast());
        // Leaving (After) releases a player that got no packet.
    }

    @Test
    public void statusRepliesInSeveralSegmentsArriveWholeAndAClosedLinkIsAnError() throws Exception {
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        TransferListener listener = new TransferListener() {
            @Override
            public void onFinish(byte[] data) {
                heard.add(new String(data, StandardCharsets.UTF_8));
            }

            @Override
            public void onError() {
                heard.add("error");
            }

            @Override
            public void onProgress(int schedule) {
            }

            @Override
            public void onFinish(byte[] data, int W, int H) {
            }

            @Override
            public void onFinish() {
            }
        };
        // Port 0 picks any free port. A backlog of 1 is enough for the single phone socket, which
        // is accepted as link.
        try (ServerSocket camera = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket phone = new Socket(camera.getInetAddress(), camera.getLocalPort());
             Socket link = camera.accept()) {
            // TransferUtils works on the client socket, the way the phone's side would.
            TransferUtils transfer = new TransferUtils(phone);
            transfer.getAllInfo(listener);
            byte[] json = "{\"PALE\":\"IRON\"}".getBytes(StandardCharsets.UTF_8);
            OutputStream out = link.getOutputStream();
            // The reply arrives in four writes: a five-byte header whose last byte is the JSON
            // length (15 here), three zero bytes, then the JSON split after 5 bytes into {"PAL and
            // the rest.
            byte[][] segments = {{(byte) 0xff, 0x5a, 0x5a, (byte) 0xff, (byte) json.length}, {0, 0, 0},
                    Arrays.copyOf(json, 5), Arrays.copyOfRange(json, 5, json.length)};
            for (byte[] segment : segments) {
                // The pause before each write keeps the segments apart, so the reader has to
                // gather the reply across reads.
                Thread.sleep(100);
                out.write(segment);
                out.flush();
            }
            // poll waits up to 5 s and returns null on timeout, which then fails the comparison.
            assertEquals("{\"PALE\":\"IRON\"}", heard.poll(5, TimeUnit.SECONDS));
            link.close();
            transfer.getAllInfo(listener);
            // With the camera's end closed, the next request ends in onError and not in a reply.
            assertEquals("error", heard.poll(5, TimeUnit.SECONDS));
        }
    }

    @Test
    public void rotatesAndLeavesOnSecondBack() throws Exception {
        start("HOT", "OFF", "CenterPointType", "1", "CenterPointColor", "WHITE");
        View area = view(R.id.fl_connect_318_main_aty);
        assertEquals("320x240", size(shown(area))); // whole, with no bar over it
        assertFalse(Rect.intersects(shown(area), shown(view(R.id.rl_top_main_aty))));
        assertFalse(Rect.intersects(shown(area), shown(view(R.id.ll_media_first_main_aty))));
        click(R.id.iv_show_land_aty);
        assertEquals(90f, area.getRotation(), 0);
        assertEquals(View.INVISIBLE, visibility(R.id.ll_bottom_main_aty));
        // Turned upright, the 320:240 area fills the width at 320 and becomes 320*320/240 = 426
        // high after truncation.
        assertEquals("320x426", size(shown(area))); // whole, turned upright
        Host.run(1, 250);
        // The centre mark, drawn larger in full screen, lies on the middle of the overlay.
        Bitmap overlay = ((Host.Texture) Shadow.extract(view(R.id.tv_set_image_main_aty))).shown;
        for (int dx : new int[]{-28, 28}) {
            assertTrue(overlay.getPixel(overlay.getWidth() / 2 + dx, overlay.getHeight() / 2) >>> 24 > 0);
        }
        click(R.id.iv_show_land_aty);
        assertEquals(0f, area.getRotation(), 0);
        assertEquals(View.VISIBLE, visibility(R.id.ll_bottom_main_aty));
        assertEquals("320x240", size(shown(area)));

        click(R.id.iv_media_right_main_aty);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A down then an up at 5,5 makes one press on the media control, which shows the
            // recording panel.
            view(R.id.ll_media_main_aty).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        assertEquals(View.VISIBLE, visibility(R.id.rl_media_second_main_aty));
        Thread.sleep(3100); // a recording stops after 3 s at the earliest
        // It takes three backs. The activity is not finishing before any of them, and the
        // recording panel is gone after each one. Only after the third does it finish, showing the
        // exit toast.
        for (int i = 0; i < 3; i++) {
            assertFalse(activity.isFinishing());
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(getMainLooper()).idle();
            assertEquals(View.GONE, visibility(R.id.rl_media_second_main_aty));
        }
        assertEquals(activity.getString(R.string.all_exit_app), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
