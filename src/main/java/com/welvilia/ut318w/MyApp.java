/*
 * Starts MMKV once for the whole process when the application is created, before any activity
 * runs.
 */
package com.welvilia.ut318w;

import android.app.Application;

import com.tencent.mmkv.MMKV;

public class MyApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // MyMMKV reads the default instance, so it must exist before the first screen starts.
        MMKV.initialize(this);
    }
}
