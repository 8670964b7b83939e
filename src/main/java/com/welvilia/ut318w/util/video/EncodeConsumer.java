/*
 * Wraps one MediaCodec encoder per thread and drains its output into an Mp4MediaMuxer, which may
 * be attached at any time from another thread. Subclasses call startCodec, then call encode for
 * each input chunk from their run loop until isExit, then call stopCodec. encode both feeds input
 * and drains every output buffer that is ready, so output is only collected while input keeps
 * arriving.
 */
package com.welvilia.ut318w.util.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * What both encoder threads share: a MediaCodec encoder whose output goes to the muxer attached
 * with setMuxer. The thread may start, and the codec report its output format, before a muxer
 * is attached, so the track is added with the first sample written to it.
 */
abstract class EncodeConsumer extends Thread {
    private final boolean isVideo;
    /**
     * One BufferInfo is reused for every dequeued output buffer, and dequeueOutputBuffer refills
     * it each time.
     */
    private final MediaCodec.BufferInfo mInfo = new MediaCodec.BufferInfo();
    private MediaCodec mCodec;
    private MediaFormat mOutputFormat;
    /**
     * After the first written sample this stays true, so addTrack is called at most once per
     * consumer.
     */
    private boolean trackAdded;
    /**
     * The field is volatile because setMuxer runs on another thread, and encode copies it into a
     * local so that addTrack and writeSampleData use the same muxer.
     */
    private volatile Mp4MediaMuxer mMuxer;
    protected volatile boolean isExit;

    EncodeConsumer(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setMuxer(Mp4MediaMuxer muxer) {
        mMuxer = muxer;
    }

    // The owner interrupts the thread after this, to end a wait for input.
    public void exit() {
        isExit = true;
    }

    protected boolean startCodec(MediaFormat format) {
        try {
            mCodec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mCodec.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Queues the input (waiting up to 10 ms for a free buffer, else it is dropped), then writes
    // whatever output is ready.
    protected void encode(byte[] data, int length) {
        int index = mCodec.dequeueInputBuffer(10000);
        if (index >= 0) {
            mCodec.getInputBuffer(index).put(data, 0, length);
            // The timestamp is wall-clock microseconds at queue time, so the audio and video
            // consumers share one time base in the file.
            mCodec.queueInputBuffer(index, 0, length, System.nanoTime() / 1000, 0);
        }
        int out;
        // A timeout of 0 polls, so the loop ends as soon as no output is ready; other negative
        // status codes are passed over.
        while ((out = mCodec.dequeueOutputBuffer(mInfo, 0)) != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                mOutputFormat = mCodec.getOutputFormat();
            } else if (out >= 0) {
                Mp4MediaMuxer muxer = mMuxer;
                // Codec config is carried by the output format, not written as a sample.
                if (muxer != null && (mInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    if (!trackAdded) {
                        muxer.addTrack(mOutputFormat, isVideo);
                        trackAdded = true;
                    }
                    muxer.writeSampleData(isVideo, mCodec.getOutputBuffer(out), mInfo);
                }
                // Every dequeued buffer is released even when no muxer is attached, or the codec
                // would run out of output buffers.
                mCodec.releaseOutputBuffer(out, false);
            }
        }
    }

    protected void stopCodec() {
        mCodec.stop();
        mCodec.release();
    }
}
