/*
 * Lists the writable mp4, jpg and png files saved locally under FileUtil.MYSAVE_FILE_PATH, with
 * the same Glide thumbnail loading as the device album. Picking an item passes the whole list and
 * its position to MyPreviewActivity and closes the album, with no download step.
 */
package com.welvilia.ut318w.page.album;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.welvilia.ut318w.page.preview.MyPreviewActivity;
import com.welvilia.ut318w.util.file.FileUtil;
import com.welvilia.ut318w.view.album.AlbumBean;
import com.welvilia.ut318w.view.album.AlbumFragment;
import com.welvilia.ut318w.view.album.ITaDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends AlbumFragment {

    @Override
    public List<File> buildAlbumSrc() {
        // Sets the inherited order to 1, where DeviceFragment sets 0.
        order = 1;
        List<File> albumSrc = new ArrayList<>();
        albumSrc.add(new File(FileUtil.MYSAVE_FILE_PATH));
        return albumSrc;
    }

    @Override
    public Boolean obtainFile(File file) {
        return (file.getName().endsWith(".mp4") || file.getName().endsWith(".jpg") || file.getName().endsWith(".png")) && file.canWrite();
    }

    @Override
    public String fileProviderName() {
        return getActivity().getPackageName() + ".fileProvider2";
    }

    @Override
    public void loadOverrideImage(String path, ImageView iv) {
        Glide.with(iv)
                .load(path)
                .thumbnail(0.1f)
                .apply(buildOptions())
                .into(iv);
    }

    @Override
    public void loadImage(String path, ImageView iv) {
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
    public void start2Preview(ArrayList<AlbumBean> data, int pos) {

        // Mode 1 and the album activity's isTransfer flag go to the preview, which gets the full
        // list so it can move between items; getActivity must be an AlbumActivity or the cast
        // fails.
        MyPreviewActivity.start(getContext(), data,pos, 1, ((AlbumActivity)getActivity()).isTransfer);
        getActivity().finish();
    }

    @Override
    public ITaDecoration buildDecoration() {
        return null;
    }

    @Override
    public void onChooseModeChange(boolean chooseMode) {
    }
}
