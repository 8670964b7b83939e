/*
 * Converts a camera or decoder Image into a packed YUV byte array by reading each plane through
 * its own row and pixel strides.
 */
package com.welvilia.ut318w.util.mediacodec;

import android.media.Image;

import java.nio.ByteBuffer;

public class ImageUtilsx {
    /**
     * Copies a YUV_420_888 frame at the Image's full size, whatever its planes' strides, into one
     * array: colorFormat 1 gives I420 (Y, then all U, then all V), 2 gives NV21 (Y, then V and U
     * interleaved).
     */
    public static byte[] getDataFromImage(Image image, int colorFormat) {
        int width = image.getWidth();
        int height = image.getHeight();
        int ySize = width * height;
        // Y takes width*height bytes and each chroma plane a quarter of that: 640x480 gives
        // 307,200 + 2 * 76,800 = 460,800.
        byte[] data = new byte[ySize * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        boolean i420 = colorFormat == 1;
        for (int p = 0; p < 3; p++) {
            int shift = p == 0 ? 0 : 1;
            int step = p == 0 || i420 ? 1 : 2;
            // Where plane p starts: I420 puts U at ySize and V at ySize*5/4; NV21 puts V at ySize
            // and U one byte later, each stepping by 2 so that they interleave.
            int offset = p == 0 ? 0 : p == 1 ? (i420 ? ySize : ySize + 1) : (i420 ? ySize * 5 / 4 : ySize);
            ByteBuffer buffer = planes[p].getBuffer();
            int rowStride = planes[p].getRowStride();
            int pixelStride = planes[p].getPixelStride();
            for (int row = 0; row < height >> shift; row++) {
                for (int col = 0; col < width >> shift; col++) {
                    // An absolute get, so the buffer's position is never moved; for the chroma
                    // planes the shift halves both the rows and the columns.
                    data[offset] = buffer.get(row * rowStride + col * pixelStride);
                    offset += step;
                }
            }
        }
        return data;
    }
}
