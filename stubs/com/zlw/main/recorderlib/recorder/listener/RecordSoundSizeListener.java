/*
 * Stand-in for the zlw RecorderLib (not served by Maven Central): the sound level while recording.
 */
package com.zlw.main.recorderlib.recorder.listener;

public interface RecordSoundSizeListener {
    void onSoundSize(int soundSize);
}
