/*
 * Gives album files a date, checks image types by extension, and deletes pictures along with their
 * companion files. parseDate prefers the EXIF date-time tag, parsed by DateUtils, and falls back
 * to the last-modified time. parseDateByName reads the time from the file name instead. deleteAll
 * runs deleteFile on the picture and on each companion path it derives.
 */
package com.welvilia.ut318w.view.album;

import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Log;

import com.welvilia.ut318w.util.MyUtils;
import com.welvilia.ut318w.util.file.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public class FileUtils {

    public static final String TAG = "FileUtils";

    /**
     * Returns null when the EXIF date cannot be parsed, since the exception is caught and date
     * stays unset.
     */
    public static Date parseDate(File file) {
        ExifInterface exif = null;
        try {
            // A failed EXIF read is logged and leaves exif null, which sends the method to the
            // last-modified fallback.
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String exifDate = exif != null ? exif.getAttribute(ExifInterface.TAG_DATETIME) : null;
        Date date = null;

        try {
            if (!TextUtils.isEmpty(exifDate)) {
                date = DateUtils.convertToDate(exifDate);
            } else {
                date = new Date(file.lastModified());
            }
            Log.i("date", exifDate);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static Date parseDateByName(File file) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String exifDate = exif != null ? exif.getAttribute(ExifInterface.TAG_DATETIME) : null;
        Date date = null;

        try {
            if (!TextUtils.isEmpty(exifDate)) {
                // Characters 3 to 16 hold a 14-digit yyyyMMddHHmmss stamp after a three-character
                // prefix; a name shorter than 17 characters throws, is caught, and yields null.
                long millis=MyUtils.getStringToDate(file.getName().substring(3,17),"yyyyMMddHHmmss");
                date = new Date(millis);
            } else {
                long millis=MyUtils.getStringToDate(file.getName().substring(3,17),"yyyyMMddHHmmss");
                date = new Date(millis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    public static boolean isImageFile(String filePath) {
        // With no dot, lastIndexOf gives -1 and the whole path is compared, so "photo" fails;
        // "a/B.JPG" yields "jpg" and passes.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        return suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg") || suffix.equals("bmp");
    }


    /**
     * 从图片路径中获取图片名称
     */
    public static String obtainFileName(String imgFileName) {
        return new File(imgFileName).getName();
    }


    /**
     * Returns false for a missing path or a directory; otherwise reports whether deleteFile
     * removed it.
     */
    public static boolean delete(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }

        if (!file.isFile()) {
            return false;
        }

        return deleteFile(filePath);
    }


    public static void deleteAll(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            //图片
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        // The last segment after '/', extension included, names the companion files: "/x/p.jpg"
        // maps to a setting entry ending "p.jpg.txt".
        String[] pathParts=filePath.split("/");
        //设置
        filePath= FileUtil.MYSAVE_FILE_PATH_SETTING +pathParts[pathParts.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        //语音
        filePath= FileUtil.MYSAVE_FILE_PATH_RECORD +pathParts[pathParts.length-1]+".wav";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        //文字
        filePath= FileUtil.MYSAVE_FILE_PATH_TEXT +pathParts[pathParts.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        filePath= FileUtil.MYSAVE_FILE_PATH_PIC +pathParts[pathParts.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }

    }

    /**
     * True only when the path existed, was a regular file and File.delete succeeded; directories
     * are never removed.
     */
    public static boolean deleteFile(String filePath) {
        boolean isSuccess = false;
        File file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                isSuccess = file.delete();
            }
        }
        return isSuccess;
    }
}
