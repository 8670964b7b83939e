/*
 * Logging helpers that prefix each message with the calling file's name and line number. Each
 * level method captures a stack trace and stores the caller's details in static fields. It then
 * builds the text with `createLog` and sends it to the matching `android.util.Log` level, tagged
 * with the file name. `isDebuggable` returns true, so every call logs.
 */
package com.welvilia.ut318w.util;

import android.util.Log;

public class DebugLog {
    public static boolean isDebuggable() {
        return true;
    }

    /**
     * These fields hold the details for one call at a time and are overwritten by each log call.
     */
    private static String className;
    private static String methodName;
    private static int lineNumber;

    private static String createLog(String log) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(className);
        buffer.append("-");
        buffer.append("line:");
        buffer.append(lineNumber);
        buffer.append("]");
        buffer.append("   ");
        buffer.append(log);
        return buffer.toString();
    }

    private static void getMethodNames(StackTraceElement[] sElements) {
        // Element 0 is the level method that created the `Throwable`, so element 1 is its caller;
        // splitting on "." keeps the file name before the first dot.
        className = sElements[1].getFileName().split("\\.")[0];
        methodName = sElements[1].getMethodName();
        lineNumber = sElements[1].getLineNumber();
    }

    public static void e(String message) {
        if (!isDebuggable()) {
            return;
        }
        // Must run before `createLog`, which reads the fields this sets.
        getMethodNames(new Throwable().getStackTrace());
        Log.e(className + " =====", createLog(message));
    }

    public static void i(String message) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.i(className + " =====", createLog(message));
    }

    public static void d(String message) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.d(className + " =====", createLog(message));
    }

    public static void v(String message) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.v(className + " =====", createLog(message));
    }

    public static void w(String message) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.w(className + " =====", createLog(message));
    }

    public static void wtf(String message) {
        if (!isDebuggable()) {
            return;
        }
        getMethodNames(new Throwable().getStackTrace());
        Log.wtf(className + " =====", createLog(message));
    }
}
