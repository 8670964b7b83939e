package com.welvilia.ut318w.util.ftp;

import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Smallest compiling form; the device-album issue gives it its behaviour.
public class FTPUtils {
    public boolean ifConnect;

    public FTPUtils(String host, int port, String user, String password) {
    }

    public boolean connectFTP() {
        return false;
    }

    public List<FTPFile> listFiles(String dir) {
        return new ArrayList<>();
    }

    public void changeWorkingDirectory(String dir) {
    }

    public void download(File local, String remoteName) {
    }

    public void downloadWithProgress(File local, String remotePath, DownLoadProgressListener listener) {
    }

    public void closeConnect() {
    }

    public interface DownLoadProgressListener {
        void onDownLoadProgress(boolean done, long percent);
    }
}
