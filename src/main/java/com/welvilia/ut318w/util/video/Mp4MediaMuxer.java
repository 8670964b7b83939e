package com.welvilia.ut318w.util.video;

// Smallest compiling form; the capture issue gives it its behaviour.
public class Mp4MediaMuxer {
    public Mp4MediaMuxer(String path, int duration, boolean hasAudio) {
    }

    public void release() {
    }
}
