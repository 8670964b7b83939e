/*
 * Collects the tracks from the audio and video encoder threads and starts the MediaMuxer only once
 * every expected track exists, since MediaMuxer refuses addTrack after start. Every method is
 * synchronized, so the two encoder threads and the thread that releases the muxer take turns on
 * the same object.
 */
package com.welvilia.ut318w.util.video;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * An MPEG-4 MediaMuxer writing path + ".mp4". It starts once the video track is added, and with
 * videoOnly false only once the audio track is added too. Samples that come before the start or
 * after release are dropped, so the encoders may keep writing while the recording is stopped.
 */
public class Mp4MediaMuxer {
    private MediaMuxer mMuxer;
    private final boolean videoOnly;
    private int videoTrack = -1, audioTrack = -1;
    private boolean started;

    public Mp4MediaMuxer(String path, int orientationHint, boolean videoOnly) {
        this.videoOnly = videoOnly;
        // If the file cannot be created, mMuxer stays null, and addTrack, writeSampleData and
        // release then do nothing.
        try {
            mMuxer = new MediaMuxer(path + ".mp4", MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mMuxer.setOrientationHint(orientationHint);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    synchronized void addTrack(MediaFormat format, boolean isVideo) {
        if (mMuxer == null) return;
        if (isVideo) {
            videoTrack = mMuxer.addTrack(format);
        } else {
            audioTrack = mMuxer.addTrack(format);
        }
        // With videoOnly false, the video track alone is not enough to start the muxer; both
        // indices must be set first.
        if (videoTrack >= 0 && (videoOnly || audioTrack >= 0)) {
            mMuxer.start();
            started = true;
        }
    }

    synchronized void writeSampleData(boolean isVideo, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (started) {
            // isVideo picks the track index, so each consumer's samples land in its own track.
            mMuxer.writeSampleData(isVideo ? videoTrack : audioTrack, buffer, info);
        }
    }

    public synchronized void release() {
        if (mMuxer == null) return;
        // stop is called only if start ran, and nulling mMuxer makes a second release or a late
        // addTrack return at once.
        if (started) mMuxer.stop();
        mMuxer.release();
        mMuxer = null;
        started = false;
    }
}
