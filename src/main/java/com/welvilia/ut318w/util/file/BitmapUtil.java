package com.welvilia.ut318w.util.file;

import android.graphics.Bitmap;

import java.io.File;

// Smallest compiling form; the capture issue gives it its behaviour.
public class BitmapUtil {
    public static boolean saveBitmapAsJPEG(Bitmap bitmap, File file) {
        return false;
    }
}
