package com.welvilia.ut318w.util.video;

// Smallest compiling form; the capture issue gives it its behaviour.
public class AACEncodeConsumer extends Thread {
    public void setTmpuMuxer(Mp4MediaMuxer muxer) {
    }

    public void exit() {
    }
}
