package com.welvilia.ut318w.util.video;

// Smallest compiling form; the capture issue gives it its behaviour.
public class H264EncodeConsumer extends Thread {
    public H264EncodeConsumer(int width, int height) {
    }

    public void feedMediaCodecData(byte[] data) {
    }

    public void setRawYuv(byte[] data, int width, int height) {
    }

    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
    }

    public void exit() {
    }
}
