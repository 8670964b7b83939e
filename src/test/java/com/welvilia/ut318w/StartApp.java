/*
 * Starts MainActivity through Host and lets it run on for a while. It then draws the whole window
 * into a bitmap and saves it as a PNG. Last, it prints whether the live view area is visible, what
 * Host recorded about the decoder and its packets, and CameraStandIn's last status.
 */
package com.welvilia.ut318w;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.welvilia.ut318w.page.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import standin.CameraStandIn;

/**
 * The start command (README), not a test: MainActivity as a user starts it on the camera's
 * Wi-Fi, with the camera stand-in; it saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Host.start(1000).get();
        Host.run(8, 1000);
        View screen = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // Try-with-resources closes the file even if compress throws. FileOutputStream does not
        // create folders, so target must already exist.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The visibility of the live view area is the only sign of a connection used here.
        boolean connected = activity.findViewById(R.id.fl_connect_318_main_aty).getVisibility() == View.VISIBLE;
        System.out.println("MainActivity " + (connected ? "connected to the camera stand-in" : "not connected")
                + "; its " + Host.decoder + " decoder got " + Host.packets + " packets past the ones it skips");
        System.out.println("Last status of the camera: " + CameraStandIn.STATE);
    }
}
