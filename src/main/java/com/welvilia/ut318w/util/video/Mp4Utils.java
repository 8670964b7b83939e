package com.welvilia.ut318w.util.video;

import android.graphics.Bitmap;

// Smallest compiling form; the capture issue gives it its behaviour.
public class Mp4Utils {
    public static byte[] getNV12(int width, int height, Bitmap bitmap) {
        return new byte[0];
    }
}
