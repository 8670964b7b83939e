/*
 * Plays a stream of compressed video packets, handed in through the demuxer's packet callback,
 * onto a Surface using Android's MediaCodec. The decoder is built on the first packet, which picks
 * HEVC when the byte at index 4 is 0x40 and AVC otherwise, with a fixed 384x288 low-latency
 * format. Packets are then dropped until more than maxCount have arrived. Every later packet is
 * queued whole, and every ready output frame is rendered before the callback returns. release()
 * stops and frees the decoder.
 */
package com.welvilia.ut318w.util.mediacodec;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.welvilia.ut318w.jni.FFDemuxJava;
import com.welvilia.ut318w.util.DebugLog;

import java.io.IOException;
import java.nio.ByteBuffer;

public class H265Player implements FFDemuxJava.EventCallback {
    Surface surface;
    MediaCodec mediaCodec;
    /**
     * offCount counts packets dropped since construction and is never reset, so with maxCount 3
     * packets one to four are dropped and the fifth is the first decoded.
     */
    int offCount=0;int maxCount;
    private String mediaType;
    /**
     * Set back to zero each time a packet arrives.
     */
    public int noUpdateCount=0;
    public H265Player(Surface surface,int maxCount) {
        this.surface = surface;
        this.maxCount=maxCount;
    }

    @Override
    public void onMessageEvent(int event, float current) {

    }

    @Override
    public void onPacketEvent(byte[] packet) {
        try {
            noUpdateCount=0;
            if(mediaCodec==null) {
                try {
                    // A packet shorter than five bytes throws here, so the catch below returns and
                    // no decoder is built.
                    if (packet[4] == 0x40)
                        mediaType = MediaFormat.MIMETYPE_VIDEO_HEVC;
                    else
                        mediaType = MediaFormat.MIMETYPE_VIDEO_AVC;
                    try {
                        mediaCodec = MediaCodec.createDecoderByType(mediaType);
                        MediaFormat mediaFormat = MediaFormat.createVideoFormat(mediaType, 384, 288);
                        mediaFormat.setInteger(MediaFormat.KEY_LOW_LATENCY, 1);// 使能低延迟模式。
                        mediaCodec.configure(mediaFormat,surface, null, 0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If createDecoderByType threw, mediaCodec is still null, so start() throws
                    // and the outer catch returns.
                    mediaCodec.start();
                }catch (Exception e){
                    DebugLog.i(e.toString());
                    // A half-built decoder is dropped, so the next packet builds a new one.
                    if (mediaCodec != null) {
                        mediaCodec.release();
                        mediaCodec = null;
                    }
                    return;
                }
            }

            // 丢弃开头的若干包
            if(offCount<=maxCount){
                offCount++;return;
            }

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Waits up to 100 ms for a free input buffer, so a decoder that is busy for a moment
            // loses no packet.
            int inIndex = mediaCodec.dequeueInputBuffer(100000);
            // When no input buffer frees up within the wait, the packet is silently lost.
            if (inIndex >= 0) {
                ByteBuffer buffer = mediaCodec.getInputBuffer(inIndex);
                buffer.put(packet, 0, packet.length);
                // Every packet is queued with presentation time 0 and no flags.
                mediaCodec.queueInputBuffer(inIndex, 0, packet.length, 0, 0);
            }
            // Output is polled with a 10 microsecond timeout, so the loop renders each frame
            // already decoded and stops at the first negative index.
            int outIndex = mediaCodec.dequeueOutputBuffer(info, 10);
            while (outIndex >= 0) {
                mediaCodec.releaseOutputBuffer(outIndex, true);
                outIndex = mediaCodec.dequeueOutputBuffer(info, 10);
            }
        }catch (Exception e){
            // A failure while decoding loses only this packet; the decoder is kept for the next
            // one.
            e.printStackTrace();
        }
    }


    //释放解码器对象
    public void release() {
        // The decoder is built on the first packet, so there may be none yet.
        if (mediaCodec == null) return;
        mediaCodec.stop();
        mediaCodec.release();
    }

    /**
     * Returns the index of the first 00 00 00 01 sequence at or after index, or -1; the loop stops
     * at length - 4 so i + 3 stays in range, e.g. {5, 0, 0, 0, 1} from index 0 gives 1.
     */
    private int findFrame(byte[] h264File, int index) {
        int length = h264File.length;
        for (int i = index; i <= length - 4; i++) {
            if (h264File[i] == 0x00
                    && h264File[i + 1] == 0x00
                    && h264File[i + 2] == 0x00
                    && h264File[i + 3] == 0x01) {
                return i;
            }
        }
        return -1;
    }

}
