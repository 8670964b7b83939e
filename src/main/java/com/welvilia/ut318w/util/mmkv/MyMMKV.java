/*
 * Static get and put helpers over MMKV's default instance, so every key shares one store and the
 * store must be set up before the first call. Getters without a default use MMKV's own fallback
 * for a missing key; getters with a default return that instead. Each put returns MMKV's success
 * flag for the write.
 */
package com.welvilia.ut318w.util.mmkv;

import com.tencent.mmkv.MMKV;

public class MyMMKV {

    /**
     * Key for the stored language setting.
     */
    public static final String LOCAL_LANGUAGE="local_language";
    /**
     * The camera's address, when set: it replaces the models' fixed addresses (MyUtils.deviceHost).
     */
    public static final String DEVICE_HOST="device_host";


    /**
     * A missing key reads as false.
     */
    public static boolean getBooleanPreferences(String key) {
        return MMKV.defaultMMKV().decodeBool(key);
    }

    public static boolean getBooleanPreferences(String key, boolean defaultValue) {
        return MMKV.defaultMMKV().decodeBool(key,defaultValue);
    }

    public static boolean putBooleanPreferences(String key, boolean value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * MMKV's int result is boxed, so this never returns null; a missing key reads as 0.
     */
    public static Integer getIntPreferences(String key) {
        return MMKV.defaultMMKV().decodeInt(key);
    }

    public static Integer getIntPreferences(String key, int defaultValue) {
        return MMKV.defaultMMKV().decodeInt(key,defaultValue);
    }

    public static boolean putIntPreferences(String key, int value) {
        return MMKV.defaultMMKV().encode(key, value);
    }
    /**
     * A missing key reads as null, since no default is given.
     */
    public static String getStringPreferences(String key) {
        return MMKV.defaultMMKV().decodeString(key);
    }

    public static boolean putStringPreferences(String key, String value) {
        return MMKV.defaultMMKV().encode(key, value);
    }

    /**
     * A missing key reads as 0.
     */
    public static float getFloatPreferences(String key) {
        return MMKV.defaultMMKV().decodeFloat(key);
    }
    public static float getFloatPreferences(String key,float defaultValue) {
        return MMKV.defaultMMKV().decodeFloat(key,defaultValue);
    }
    public static boolean putFloatPreferences(String key, float value) {
        return MMKV.defaultMMKV().encode(key, value);
    }
}
