/*
 * Stand-in for the zlw RecorderLib (not served by Maven Central). start() records the microphone
 * (AudioRecord, mono) on a thread into a WAV file in the record folder and reports the sound level
 * (dB of the PCM amplitude, 0..90) on the main thread; stop() ends it and hands over the file.
 * Only WAV with 8- or 16-bit PCM is written.
 */
package com.zlw.main.recorderlib;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.listener.RecordResultListener;
import com.zlw.main.recorderlib.recorder.listener.RecordSoundSizeListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RecordManager {
    private static final RecordManager INSTANCE = new RecordManager();
    private RecordConfig config = new RecordConfig();
    private String recordDir;
    private RecordSoundSizeListener soundSizeListener;
    private RecordResultListener resultListener;
    private volatile boolean recording;
    private Thread thread;
    private File file;

    public static RecordManager getInstance() {
        return INSTANCE;
    }

    public void changeRecordDir(String dir) {
        recordDir = dir;
    }

    /**
     * The format argument is ignored and only WAV is ever written, whereas RecorderLib switches
     * its output format here.
     */
    public void changeFormat(RecordConfig.RecordFormat format) {
    }

    public RecordConfig getRecordConfig() {
        return config;
    }

    public void changeRecordConfig(RecordConfig config) {
        this.config = config;
    }

    public void setRecordSoundSizeListener(RecordSoundSizeListener listener) {
        soundSizeListener = listener;
    }

    public void setRecordResultListener(RecordResultListener listener) {
        resultListener = listener;
    }

    public void start() {
        Handler handler = new Handler(Looper.getMainLooper());
        File out = new File(recordDir, "record_" + System.currentTimeMillis() + ".wav");
        file = out;
        recording = true;
        thread = new Thread(() -> record(out, handler));
        thread.start();
    }

    /** Waits for the recording thread to write the header, then reports the file; no-op if not started. */
    public void stop() {
        if (thread == null) {
            return;
        }
        recording = false;
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        thread = null;
        if (resultListener != null) {
            resultListener.onResult(file);
        }
    }

    private void record(File out, Handler handler) {
        int rate = config.getSampleRate();
        int encoding = config.getEncodingConfig();
        int bits = encoding == AudioFormat.ENCODING_PCM_8BIT ? 8 : 16;
        int size = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, encoding);
        AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, encoding, size);
        byte[] buffer = new byte[size];
        try (RandomAccessFile raf = new RandomAccessFile(out, "rw")) {
            raf.setLength(0);
            raf.write(new byte[44]);
            audioRecord.startRecording();
            while (recording) {
                int read = audioRecord.read(buffer, 0, size);
                if (read > 0) {
                    raf.write(buffer, 0, read);
                    int level = soundLevel(buffer, read, bits);
                    handler.post(() -> {
                        if (soundSizeListener != null) {
                            soundSizeListener.onSoundSize(level);
                        }
                    });
                }
            }
            audioRecord.stop();
            int dataLen = (int) raf.length() - 44;
            ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            header.put("RIFF".getBytes()).putInt(36 + dataLen).put("WAVEfmt ".getBytes()).putInt(16)
                    .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * bits / 8)
                    .putShort((short) (bits / 8)).putShort((short) bits).put("data".getBytes()).putInt(dataLen);
            raf.seek(0);
            raf.write(header.array());
        } catch (IOException e) {
            e.printStackTrace();
        }
        audioRecord.release();
    }

    /** 20 * log10 of the RMS sample value scaled to 16 bits: 0 for silence, about 90 at full scale. */
    private static int soundLevel(byte[] pcm, int length, int bits) {
        double sum = 0;
        int count = length * 8 / bits;
        for (int i = 0; i < count; i++) {
            int sample = bits == 8 ? ((pcm[i] & 0xff) - 128) << 8 : (pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8);
            sum += (double) sample * sample;
        }
        double rms = Math.sqrt(sum / Math.max(count, 1));
        return rms < 1 ? 0 : (int) (20 * Math.log10(rms));
    }
}
