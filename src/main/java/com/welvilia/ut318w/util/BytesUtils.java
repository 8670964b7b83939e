/*
 * Builds an int from the first `byteCount` bytes, masking each with 0xff so it counts as unsigned.
 */
package com.welvilia.ut318w.util;

public class BytesUtils {
    /**
     * <高字节在前换算方法>
     * <Byte转Int => 高字节在前>
     */
    public static int byteArrayToIntL(byte[] bytes, int byteCount) {
        int sum = 0;
        for (int i = 0; i < byteCount; i++) {
            // Big-endian: for {0x01, 0x02} with count 2 this gives 0x0102 = 258.
            sum += (bytes[i] & 0xff) << 8 * (byteCount - 1 - i);
        }
        return sum;
    }

    /**
     * <低字节在前换算方法>
     * <Byte转Int => 高字节在后>
     */
    public static int byteArrayToIntR(byte[] bytes, int byteCount) {
        int sum = 0;
        for (int i = 0; i < byteCount; i++) {
            // Little-endian: the same bytes give 0x0201 = 513.
            sum += (bytes[i] & 0xff) << 8 * (i);
        }
        return sum;
    }
}
