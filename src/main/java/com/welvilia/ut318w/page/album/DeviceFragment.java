/*
 * Shows the media listed from the device and, when one is picked, fetches the full file over FTP
 * before opening DevicePreviewActivity. Files come from the local folder
 * FileUtil.FTP_DEVICE_THUMBNAIL, are filtered by obtainFile and drawn by the Glide loaders here.
 * start2Preview turns a thumbnail name into a local cache name under FileUtil.FTP_DEVICE_MEDIA and
 * a remote name, reuses the cache when present and otherwise downloads through the hosting
 * AlbumActivity's ftpUtils.
 */
package com.welvilia.ut318w.page.album;

import android.content.DialogInterface;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvilia.ut318w.page.preview.DevicePreviewActivity;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.util.ftp.FTPUtils;
import com.welvilia.ut318w.view.ProgressCancelDialog;
import com.welvilia.ut318w.view.album.AlbumBean;
import com.welvilia.ut318w.view.album.AlbumFragment;
import com.welvilia.ut318w.view.album.ITaDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceFragment extends AlbumFragment {

    /**
     * Created on the first video preview and reused after; only the video branch touches it, so it
     * stays null while only images have been opened.
     */
    ProgressCancelDialog progressDialog;

    @Override
    public List<File> buildAlbumSrc() {
        // Sets the inherited order to 0; PhotoFragment sets 1 for its album.
        order=0;
        List<File> albumSrc = new ArrayList<>();
        albumSrc.add(new File(FileUtil.FTP_DEVICE_THUMBNAIL));
        return albumSrc;
    }

    @Override
    public Boolean obtainFile(File file) {
        // Matching is case-sensitive, so a name ending in .JPG is left out, and a file the app
        // cannot write is dropped even when its type matches.
        return (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) && file.canWrite();
    }

    @Override
    public String fileProviderName() {
        return getActivity().getPackageName() + ".fileProvider2";
    }

    @Override
    public void loadOverrideImage(String path, ImageView iv) {
        // Glide first shows a 10% size thumbnail of the same path, then the full request scaled to
        // the 100 by 100 override from buildOptions.
        Glide.with(iv)
                .load(path)
                .thumbnail(0.1f)
                .apply(buildOptions())
                .into(iv);
    }

    @Override
    public void loadImage(String path, ImageView iv) {
        // With no fixed override, Glide sizes the main request by the target ImageView.
        Glide.with(iv)
                .load(path)   //或者Uri
                .apply(new RequestOptions())
                .thumbnail(0.1f)
                .into(iv);
    }

    public RequestOptions buildOptions() {
        RequestOptions options = new RequestOptions();
        options.override(100, 100);
        return options;
    }

    @Override
    public void start2Preview(final ArrayList<AlbumBean> data, final int pos) {

        // Videos get a cancellable progress dialog fed by the download listener; images only get
        // the activity's loading indicator.
        if (data.get(pos).getPath().endsWith(".mp4")){
            if (progressDialog == null){
                progressDialog = new ProgressCancelDialog(getActivity());
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // 删除视频缓存
                        String[] strings = data.get(pos).getPath().split("/");
                        String cacheName = strings[strings.length-1];
                        // Rebuilds the cache name the download writes to, e.g. last segment
                        // PRE12345678901234_x.mp4 becomes MOV12345678901234.mp4, so the partial
                        // file is deleted before the album closes.
                        cacheName = "MOV" + cacheName.substring(3).substring(0,14)+".mp4";
                        File file = new File(FileUtil.FTP_DEVICE_MEDIA+cacheName);
                        if (file.exists()) file.delete();
                        getActivity().finish();
                    }
                });
            }
            progressDialog.myShow();
        }else {
            ((AlbumActivity)getActivity()).showLoading();
        }
        // FTP transfers run on a worker thread because Android rejects network calls on the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AlbumActivity activity = (AlbumActivity) getActivity();
                String mediaDir = FileUtil.FTP_DEVICE_MEDIA;
                File mediaFolder = new File(mediaDir);
                if (!mediaFolder.exists()){
                    mediaFolder.mkdirs();
                }
                if (!activity.ftpUtils.ifConnect){
                    activity.ftpUtils.connectFTP();
                }
                String[] strings = data.get(pos).getPath().split("/");
                // Drops the first three characters of the last path segment; the rest must hold at
                // least 14 characters for a video or 18 for an image, or the substring calls below
                // throw StringIndexOutOfBoundsException.
                String name = strings[strings.length-1].substring(3);

                if (name.endsWith(".mp4")){
                    // Example: name 12345678901234_x.mp4 gives cache file MOV12345678901234.mp4,
                    // remote file REC_12345678901234_x.mp4 under FTP_VIDEO and preview title
                    // 12345678901234_x.
                    String fileName = "MOV" + name.substring(0,14)+".mp4";

                    File file = new File(mediaDir+fileName);
                    if (file.exists()){
                        progressDialog.myDismiss();
                        DevicePreviewActivity.start(getContext(), file.getAbsolutePath(), 2,activity.isTransfer,name.split("\\.")[0]);
                        getActivity().finish();
                    }else {
                        String tName = "REC_" + name;
                        activity.ftpUtils.downloadWithProgress(file, FileUtil.FTP_VIDEO+tName, new FTPUtils.DownLoadProgressListener() {
                            @Override
                            public void onDownLoadProgress(boolean done, long progress) {
                                progressDialog.setProgress((int)progress);
                                // Preview starts only once the listener reports done, and not
                                // after the user cancelled and the album closed.
                                if (done && !activity.isFinishing()){
                                    DevicePreviewActivity.start(activity, file.getAbsolutePath(), 2, activity.isTransfer, name.split("\\.")[0]);
                                    activity.finish();
                                }
                            }
                        });
                        // Runs once downloadWithProgress returns, whether or not the listener has
                        // reported done.
                        progressDialog.myDismiss();
                    }
                }else {
                    // Images are fetched by bare name relative to FTP_IMAGE, so the working
                    // directory is changed first; videos pass a full remote path instead.
                    activity.ftpUtils.changeWorkingDirectory(FileUtil.FTP_IMAGE);
                    // Example: name 12345678901234.jpg gives cache file IMG12345678901234.jpg and
                    // remote file IMG_12345678901234.jpg; the 18 characters taken include the
                    // extension.
                    String fileName = "IMG" + name.substring(0,18);
                    File file = new File(mediaDir+fileName);
                    if (!file.exists()) {
                        String tName = "IMG_" + name;
                        activity.ftpUtils.download(file,tName);
                    }
                    DevicePreviewActivity.start(getContext(), file.getAbsolutePath(), 2,activity.isTransfer, name.split("\\.")[0]);
                    getActivity().finish();
                    activity.hideLoading();
                }
            }
        }).start();
    }

    @Override
    public ITaDecoration buildDecoration() {
        return null;
    }

    @Override
    public void onChooseModeChange(boolean chooseMode) {
    }
}
