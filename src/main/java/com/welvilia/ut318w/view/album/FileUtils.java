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
     * Uses the EXIF date when present, otherwise the file's last-modified time. Returns null if
     * parsing throws.
     */
    public static Date parseDate(File file) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String date = exif != null ? exif.getAttribute(ExifInterface.TAG_DATETIME) : null;
        Date date2 = null;

        try {
            if (!TextUtils.isEmpty(date)) {
                date2 = DateUtils.convertToDate(date);
            } else {
                date2 = new Date(file.lastModified());
            }
            Log.i("date", date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date2;
    }

    public static Date parseDateByName(File file) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        String date = exif != null ? exif.getAttribute(ExifInterface.TAG_DATETIME) : null;
        Date date2 = null;

        try {
            if (!TextUtils.isEmpty(date)) {
                // Characters 3 to 16 of the name must be 14 digits in yyyyMMddHHmmss form, so the
                // name needs at least 17 characters. A shorter name throws, is caught, and null is
                // returned.
                long mdate=MyUtils.getStringToDate(file.getName().substring(3,17),"yyyyMMddHHmmss");
                date2 = new Date(mdate);
            } else {
                long mdate=MyUtils.getStringToDate(file.getName().substring(3,17),"yyyyMMddHHmmss");
                date2 = new Date(mdate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date2;
    }

    public static boolean isImageFile(String filePath) {
        // With no dot, lastIndexOf gives -1, so the whole path is compared. Matching ignores case.
        String suffix = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length()).toLowerCase();
        return suffix.equals("jpg") || suffix.equals("gif") || suffix.equals("png") || suffix.equals("jpeg") || suffix.equals("bmp");
    }


    /**
     * 从图片路径中获取图片名称
     */
    public static String obtainFileName(String imgFileName) {
        File file = new File(imgFileName);
        return file.getName();
    }


    /**
     * Returns false for a missing path or a directory.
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
        // Companion files are keyed by the full last path segment, extension included: "a.jpg"
        // maps to the setting folder + "a.jpg.txt". Absent ones are skipped.
        String[] tmps=filePath.split("/");
        //设置
        filePath= FileUtil.MYSAVE_FILE_PATH_SETTING +tmps[tmps.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        //语音
        filePath= FileUtil.MYSAVE_FILE_PATH_RECORD +tmps[tmps.length-1]+".wav";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        //文字
        filePath= FileUtil.MYSAVE_FILE_PATH_TEXT +tmps[tmps.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }
        filePath= FileUtil.MYSAVE_FILE_PATH_PIC +tmps[tmps.length-1]+".txt";
        file = new File(filePath);
        if (file.exists()) {
            if (file.isFile()) {
                deleteFile(filePath);
            }
        }

    }

    /**
     * Returns false when the file is absent, is a directory, or cannot be deleted.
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
