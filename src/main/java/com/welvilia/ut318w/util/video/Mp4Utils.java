/*
 * Converts a Bitmap's pixels into the NV12 byte layout that H264EncodeConsumer's codec is
 * configured to accept.
 */
package com.welvilia.ut318w.util.video;

import android.graphics.Bitmap;

public class Mp4Utils {
    /**
     * Converts the top-left width by height pixels of the bitmap to NV12: the full Y plane, then U
     * and V interleaved, one pair for each 2x2 block (BT.601, limited range). width and height must
     * be even.
     */
    public static byte[] getNV12(int width, int height, Bitmap bitmap) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        // Y takes width*height bytes and chroma takes half of that; a 4x2 region, for example,
        // gives 12 bytes.
        byte[] nv12 = new byte[width * height * 3 / 2];
        int uv = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                // Integer BT.601 luma: white (255,255,255) gives (56100+128)>>8 = 219, plus 16 =
                // 235.
                nv12[j * width + i] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                // Chroma comes from the top-left pixel of each 2x2 block rather than an average,
                // so uv advances two bytes only at even rows and even columns.
                if ((j & 1) == 0 && (i & 1) == 0) {
                    nv12[uv++] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                    nv12[uv++] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                }
            }
        }
        return nv12;
    }
}
