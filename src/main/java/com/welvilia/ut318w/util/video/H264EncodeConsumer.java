/*
 * Takes frames from any thread into an unbounded LinkedBlockingQueue and encodes them on this
 * thread, so callers never wait on the codec. run blocks in take while the queue is empty; calling
 * exit and then interrupting the thread ends that wait.
 */
package com.welvilia.ut318w.util.video;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Encodes the fed NV12 frames, of the size given here, to H.264 on its own thread, in the order
 * they came.
 */
public class H264EncodeConsumer extends EncodeConsumer {
    private final int width;
    private final int height;
    private final LinkedBlockingQueue<byte[]> frames = new LinkedBlockingQueue<>();

    public H264EncodeConsumer(int width, int height) {
        super(true);
        this.width = width;
        this.height = height;
    }

    public void feedMediaCodecData(byte[] data) {
        frames.offer(data);
    }

    // An I420 frame (Y, all U, all V), fed as NV12.
    public void setRawYuv(byte[] data, int width, int height) {
        int ySize = width * height;
        // copyOf keeps the Y plane and sizes the array to one and a half planes, and the loop then
        // overwrites the chroma. For a 4x2 frame, ySize is 8, U sits at 8..9 and V at 10..11, and
        // the output becomes U0 V0 U1 V1 at 8..11.
        byte[] nv12 = Arrays.copyOf(data, ySize * 3 / 2);
        for (int i = 0; i < ySize / 4; i++) {
            nv12[ySize + 2 * i] = data[ySize + i];
            nv12[ySize + 2 * i + 1] = data[ySize + ySize / 4 + i];
        }
        feedMediaCodecData(nv12);
    }

    @Override
    public void run() {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // The bit rate scales with frame area; for example, 640x480 gives 921,600 bits per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 3);
        // MainActivity copies a frame every 70 ms.
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 14);
        // An interval of 1 asks for one key frame every second.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        if (!startCodec(format)) return;
        try {
            while (!isExit) {
                // take blocks while no frame is queued, and only an interrupt ends that wait.
                byte[] frame = frames.take();
                encode(frame, frame.length);
            }
        } catch (InterruptedException e) {
            // Interrupted after exit(); the frames still queued are dropped.
        }
        stopCodec();
    }
}
