/*
 * Path constants built once, at class load, from the external storage root, plus a helper that
 * creates a chain of folders. The local folders are final; the four camera-side folder paths are
 * public mutable statics, so a change to them holds for every later reader in the process.
 */
package com.welvilia.ut318w.util.file;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders under its external storage. Every path ends in "/" so that a file name can be
 * appended directly.
 */
public class FileUtil {

    /**
     * Built from getExternalStorageDirectory rather than a context's files folder, so it needs no
     * Context and is ready before any screen exists.
     */
    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath()
            + "/Android/data/com.welvilia.ut318w/files/";

    /** Photos and videos taken on the phone. */
    public static final String MYSAVE_FILE_PATH = ROOT_PATH + "Media/";
    /** Side files "latitude/longitude/model", named after the media file plus ".txt". */
    public static final String MYSAVE_FILE_PATH_SETTING = ROOT_PATH + "Setting/";
    /** A note's voice recording, named after the media file plus ".wav". */
    public static final String MYSAVE_FILE_PATH_RECORD = ROOT_PATH + "Record/";
    /** A note's text, named after the media file plus ".txt". */
    public static final String MYSAVE_FILE_PATH_TEXT = ROOT_PATH + "Text/";
    /** A note's picture paths, named after the media file plus ".txt". */
    public static final String MYSAVE_FILE_PATH_PIC = ROOT_PATH + "Pic/";

    /** The camera's thumbnails, downloaded for the device album. */
    public static final String FTP_DEVICE_THUMBNAIL = ROOT_PATH + "DeviceThumbnail/";
    /** The camera's full photos and videos, downloaded to preview them. */
    public static final String FTP_DEVICE_MEDIA = ROOT_PATH + "DeviceMedia/";

    /** The camera's folders; AlbumActivity sets them for the connected model. */
    public static String FTP_THUMBNAIL_IMAGE = "/mnt/emmc_SD/ThumbnailImage/";
    public static String FTP_THUMBNAIL_VIDEO = "/mnt/emmc_SD/ThumbnailVideo/";
    public static String FTP_IMAGE = "/mnt/emmc_SD/SourceImage/";
    public static String FTP_VIDEO = "/mnt/emmc_SD/SourceVideo/";

    public static void createDir(String path) {
        File dir = new File(path);
        // mkdirs also creates any missing parents; a folder that could not be made only shows up
        // later, when a file is written there.
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}
