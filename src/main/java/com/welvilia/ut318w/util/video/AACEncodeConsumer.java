/*
 * Captures microphone PCM with AudioRecord and hands each chunk to EncodeConsumer's encode, which
 * queues it to the AAC codec and writes any ready output to the attached muxer. run opens the
 * recorder first and the codec second, and it releases the recorder on both the success path and
 * the failed-codec path.
 */
package com.welvilia.ut318w.util.video;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;

/**
 * Records the microphone (44.1 kHz mono, 16-bit) and encodes it to AAC on its own thread until
 * exit. Needs the RECORD_AUDIO permission; without it the thread ends at once.
 */
public class AACEncodeConsumer extends EncodeConsumer {
    private static final int SAMPLE_RATE = 44100;

    public AACEncodeConsumer() {
        // false marks this as the audio track, so the muxer adds and writes its samples under
        // audioTrack.
        super(false);
    }

    @Override
    public void run() {
        int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord record;
        try {
            // The recorder's internal buffer is twice the minimum, while each read below asks for
            // one minimum-size chunk.
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size * 2);
            record.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, SAMPLE_RATE, 1);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 64000);
        // The max input size equals the pcm buffer length, so no chunk read below is ever larger
        // than the size the codec was told to expect.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, size);
        if (startCodec(format)) {
            byte[] pcm = new byte[size];
            // isExit is volatile, so exit() from another thread ends the loop once the current
            // blocking read returns.
            while (!isExit) {
                int read = record.read(pcm, 0, pcm.length);
                if (read > 0) encode(pcm, read);
            }
            stopCodec();
        }
        // This is also reached when startCodec fails, so the recorder is stopped and released
        // either way.
        record.stop();
        record.release();
    }
}
