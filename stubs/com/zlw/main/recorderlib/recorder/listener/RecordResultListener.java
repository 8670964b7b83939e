/*
 * Stand-in for the zlw RecorderLib (not served by Maven Central): hands over the finished file.
 */
package com.zlw.main.recorderlib.recorder.listener;

import java.io.File;

public interface RecordResultListener {
    void onResult(File result);
}
