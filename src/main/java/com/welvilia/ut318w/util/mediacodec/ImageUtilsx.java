package com.welvilia.ut318w.util.mediacodec;

import android.media.Image;

// Smallest compiling form; the capture issue gives it its behaviour.
public class ImageUtilsx {
    public static byte[] getDataFromImage(Image image, int colorFormat) {
        return new byte[0];
    }
}
