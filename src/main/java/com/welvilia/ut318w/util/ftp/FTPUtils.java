/*
 * Holds one Apache Commons Net FTPClient per instance together with its login details. connectFTP
 * opens and logs in, the list, directory and download calls use that session, and closeConnect
 * logs out. The calls share the client's working directory, so download's bare remote names depend
 * on an earlier changeWorkingDirectory, while downloadWithProgress takes full paths.
 */
package com.welvilia.ut318w.util.ftp;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera's FTP album. Every call blocks on the network, so callers run them off the main
 * thread. Failures are not thrown: they show as false, an empty list or a missing file.
 */
public class FTPUtils {
    private final FTPClient ftpClient = new FTPClient();
    private final String host;
    private final int port;
    private final String user;
    private final String password;
    /** True once connectFTP has logged in, false again after closeConnect. */
    public boolean ifConnect;

    public FTPUtils(String host, int port, String user, String password) {
        this.host = host;
        this.port = port;
        this.user = user;
        this.password = password;
    }

    /** Connects and logs in, in passive mode with binary transfers. */
    public boolean connectFTP() {
        try {
            ftpClient.connect(host, port);
            // A refused login leaves the socket open with ifConnect false; closeConnect still logs
            // out and disconnects it, since it checks isConnected rather than the flag.
            ifConnect = ftpClient.login(user, password);
            if (ifConnect) {
                // Passive mode has the phone open the data connections, and binary type keeps
                // photo and video bytes from line-ending conversion.
                ftpClient.enterLocalPassiveMode();
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            }
        } catch (IOException e) {
            ifConnect = false;
        }
        return ifConnect;
    }

    /** The plain files in dir; folders are left out. */
    public List<FTPFile> listFiles(String dir) {
        List<FTPFile> files = new ArrayList<>();
        try {
            // isFile leaves out directories and symbolic links.
            for (FTPFile file : ftpClient.listFiles(dir)) {
                if (file.isFile()) {
                    files.add(file);
                }
            }
        } catch (IOException e) {
        }
        return files;
    }

    public void changeWorkingDirectory(String dir) {
        try {
            // The server's reply is not checked, so a missing folder leaves the previous working
            // directory in place.
            ftpClient.changeWorkingDirectory(dir);
        } catch (IOException e) {
        }
    }

    /** Copies remoteName, in the working directory, to local; local is removed if that fails. */
    public void download(File local, String remoteName) {
        // Opening local creates or truncates it first; a false from retrieveFile or an exception
        // falls through to the delete below.
        try (OutputStream out = new FileOutputStream(local)) {
            if (ftpClient.retrieveFile(remoteName, out)) return;
        } catch (IOException e) {
        }
        local.delete();
    }

    /**
     * Copies remotePath to local, reporting the percent done as it changes, then done once the
     * whole file is there. Deleting local meanwhile (the caller's cancel) stops the copy, and done
     * is not reported.
     */
    public void downloadWithProgress(File local, String remotePath, DownLoadProgressListener listener) {
        try {
            FTPFile[] remote = ftpClient.listFiles(remotePath);
            // The size comes from listing the path; an empty listing gives 0, and then every
            // progress report is 0.
            long size = remote.length > 0 ? remote[0].getSize() : 0;
            // Null means the transfer did not start; nothing has been created locally yet.
            InputStream in = ftpClient.retrieveFileStream(remotePath);
            if (in == null) {
                return;
            }
            try (InputStream input = in; OutputStream out = new FileOutputStream(local)) {
                byte[] buffer = new byte[8192];
                long read = 0;
                long lastPercent = -1;
                int n;
                // local.exists() is checked before each read, so deleting the file from another
                // thread ends the copy within one 8192-byte buffer.
                while (local.exists() && (n = input.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    read += n;
                    // Reported only when the whole percent changes: for a 1,000,000-byte file the
                    // first three 8192-byte chunks give 0, 1 and 2.
                    long percent = size > 0 ? read * 100 / size : 0;
                    if (percent != lastPercent) {
                        listener.onDownLoadProgress(false, percent);
                        lastPercent = percent;
                    }
                }
            }
            // completePendingCommand has to follow closing the stream, to end the transfer before
            // the client takes another command; done needs both the server's success and the file
            // still present.
            if (ftpClient.completePendingCommand() && local.exists()) {
                listener.onDownLoadProgress(true, 100);
            }
        } catch (IOException e) {
        }
    }

    public void closeConnect() {
        try {
            if (ftpClient.isConnected()) {
                ftpClient.logout();
                ftpClient.disconnect();
            }
        } catch (IOException e) {
        }
        // Cleared even when logout or disconnect failed, so the flag never claims a session after
        // this call.
        ifConnect = false;
    }

    public interface DownLoadProgressListener {
        void onDownLoadProgress(boolean done, long percent);
    }
}
