/*
 * Records video to an MP4 file. handleStartPusher creates a muxer for the given path and starts an
 * H.264 encoder thread attached to it. setRawYuv and setNV12 pass frames to that encoder only
 * while it exists. handleStopPusher stops and joins the encoder, then releases the muxer. The
 * encoder field doubles as the flag for whether a recording is running.
 */
package com.welvilia.ut318w.util.video;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class MP4RecordMgr {

    private int width;
    private int height;
    public boolean recording = false;
    private static ThreadPoolExecutor singleThreadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(20));

    public MP4RecordMgr(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void handleStartPusher(String file){
        // A non-null encoder means a recording is already running, so a second start is ignored
        // instead of opening another muxer.
        if(mH264Consumer != null)return;

        mMuxer = new Mp4MediaMuxer(file, 0, true);
        // The muxer must be created first, because startVideoRecord attaches it to the encoder
        // only when it is non-null.
        startVideoRecord();

        recording = true;
    }

    public void handleStopPusher(){
        // The encoder stops before the muxer is released, so it never writes to a released muxer.
        // Calling this when nothing was started only sets recording to false.
        stopVideoRecord();
        if(mMuxer != null){
            mMuxer.release();
            mMuxer = null;
        }

        recording=false;
    }

    public void setRawYuv(final byte[] data, final int w, final int h) {
        if(mH264Consumer!=null) {
            mH264Consumer.setRawYuv(data, w, h);
        }
    }

    public void setNV12(final byte[] data, final int w, final int h) {
        if(mH264Consumer!=null) {
            // Only the bytes are forwarded; w and h are ignored, and the encoder keeps the size it
            // was built with.
            mH264Consumer.feedMediaCodecData(data);
        }
    }

    private H264EncodeConsumer mH264Consumer;
    private AACEncodeConsumer mAacConsumer;
    private Mp4MediaMuxer mMuxer;

    private void startVideoRecord() {
        // video
        mH264Consumer = new H264EncodeConsumer(width, height);
        // The encoder thread starts before the muxer is attached to it.
        mH264Consumer.start();
        if(mMuxer!=null && mH264Consumer != null){
            mH264Consumer.setMuxer(mMuxer);
        }
    }

    private void startAudioRecord() {
        // audio
        mAacConsumer = new AACEncodeConsumer();
        mAacConsumer.start();
        if(mMuxer != null && mAacConsumer != null){
            mAacConsumer.setMuxer(mMuxer);
        }
    }

    private void stopVideoRecord() {
        if (mH264Consumer != null) {
            mH264Consumer.exit();
            mH264Consumer.setMuxer(null);
            try {
                Thread thread = mH264Consumer;
                // The field is cleared before the join, so setRawYuv and setNV12 stop forwarding
                // frames to the stopping thread.
                mH264Consumer = null;
                if (thread != null) {
                    thread.interrupt();
                    // join blocks until the encoder thread ends. If the caller is interrupted
                    // here, the exception is only printed, and the field stays null.
                    thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopAudioRecord() {
        if (mAacConsumer != null) {
            // Same shutdown order as stopVideoRecord, applied to the AAC encoder thread.
            mAacConsumer.exit();
            mAacConsumer.setMuxer(null);
            try {
                Thread thread = mAacConsumer;
                mAacConsumer = null;
                if (thread != null) {
                    thread.interrupt();
                    thread.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
