/*
 * Wraps an FFmpeg reading loop. init stores the URL; Start launches a new thread that opens the
 * input over RTSP via TCP, reads packets and passes a fresh copy of each video-stream packet's
 * bytes to every registered callback. unInit clears a volatile flag that the loop checks before
 * each read. The callbacks run on that reading thread, not on the caller's.
 */
package com.welvilia.ut318w.jni;

import com.welvilia.ut318w.util.DebugLog;

import org.bytedeco.ffmpeg.avcodec.AVPacket;
import org.bytedeco.ffmpeg.avformat.AVFormatContext;
import org.bytedeco.ffmpeg.avformat.AVInputFormat;
import org.bytedeco.ffmpeg.avutil.AVDictionary;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.bytedeco.ffmpeg.global.avcodec.av_packet_alloc;
import static org.bytedeco.ffmpeg.global.avcodec.av_packet_free;
import static org.bytedeco.ffmpeg.global.avcodec.av_packet_unref;
import static org.bytedeco.ffmpeg.global.avformat.av_read_frame;
import static org.bytedeco.ffmpeg.global.avformat.avformat_close_input;
import static org.bytedeco.ffmpeg.global.avformat.avformat_open_input;
import static org.bytedeco.ffmpeg.global.avutil.AVMEDIA_TYPE_VIDEO;
import static org.bytedeco.ffmpeg.global.avutil.av_dict_free;
import static org.bytedeco.ffmpeg.global.avutil.av_dict_set;

/**
 * Reads the camera's RTSP stream with FFmpeg (org.bytedeco bindings) on its own thread and hands
 * each video packet, Annex-B start codes included, to the callbacks until unInit.
 */
public class FFDemuxJava {

    public interface EventCallback {
        void onMessageEvent(int event, float current);

        void onPacketEvent(byte[] data);
    }

    /**
     * Copy-on-write, so addEventCallback from another thread never disturbs the loop's iteration;
     * each pass sees the list as it was when that pass began.
     */
    private final List<EventCallback> callbacks = new CopyOnWriteArrayList<>();
    private String url;
    /**
     * Volatile so that the reading thread sees unInit's write without any locking.
     */
    private volatile boolean running;

    public void addEventCallback(EventCallback callback) {
        callbacks.add(callback);
    }

    public void init(String url) {
        this.url = url;
    }

    // The stream is opened on the reading thread, so Start returns at once.
    public void Start() {
        running = true;
        // init must have run first, since demux reads url on the new thread.
        new Thread(this::demux).start();
    }

    // The reading thread stops after its current packet and closes the stream itself.
    public void unInit() {
        running = false;
    }

    private void demux() {
        AVFormatContext context = new AVFormatContext(null);
        AVDictionary options = new AVDictionary(null);
        // Asks the RTSP demuxer for TCP transport instead of its default.
        av_dict_set(options, "rtsp_transport", "tcp", 0);
        int ret = avformat_open_input(context, url, (AVInputFormat) null, options);
        // The options are only needed by the open call, so they are released whatever its result.
        av_dict_free(options);
        // A negative return is an FFmpeg error code; the thread then ends without any callback, so
        // the listeners simply see no packets.
        if (ret < 0) {
            DebugLog.e("avformat_open_input " + url + " failed: " + ret);
            return;
        }
        AVPacket packet = av_packet_alloc();
        // Stops on unInit or when av_read_frame reports end of stream or an error; the flag is
        // only checked between packets, so a read that blocks delays the stop.
        while (running && av_read_frame(context, packet) >= 0) {
            if (context.streams(packet.stream_index()).codecpar().codec_type() == AVMEDIA_TYPE_VIDEO) {
                // A new array per packet, so a callback may keep it after the packet buffer is
                // reused.
                byte[] data = new byte[packet.size()];
                packet.data().get(data);
                for (EventCallback callback : callbacks) {
                    callback.onPacketEvent(data);
                }
            }
            // Releases the packet's payload before the next read reuses the same packet.
            av_packet_unref(packet);
        }
        // Cleanup runs on every exit from the loop; the early return above skips it, since nothing
        // had been allocated by then.
        av_packet_free(packet);
        avformat_close_input(context);
    }
}
