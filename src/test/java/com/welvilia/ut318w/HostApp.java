/*
 * Runs MyApp's normal startup for each test, then makes native bitmap code do its first pixel copy
 * here, on the main thread.
 */
package com.welvilia.ut318w;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * MyApp as the host starts it for every test: native graphics look up their JNI classes on first
 * use, and from a Glide thread that first lookup aborted the JVM now and then ("Class not found:
 * java/nio/FloatBuffer"), so it is done here, on the main thread.
 */
public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        super.onCreate();
        // One 1x1 ARGB_8888 pixel takes 4 bytes, so the 4-byte buffer holds the copy exactly.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
    }
}
