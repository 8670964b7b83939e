/*
 * A single helper that encodes a bitmap into a file; try-with-resources closes the stream whether
 * compress succeeds or not.
 */
package com.welvilia.ut318w.util.file;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Writes the bitmap to the file as a JPEG at quality 100 and returns whether the whole JPEG was
     * written. A failed write may leave a partial file behind.
     */
    public static boolean saveBitmapAsJPEG(Bitmap bitmap, File file) {
        try (FileOutputStream fos = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
