package com.welvilia.ut318w.view.album;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Smallest compiling form; the phone-album issue gives it its behaviour.
public abstract class AlbumFragment extends Fragment {
    public static boolean isChooseMode;
    protected int order;

    public abstract List<File> buildAlbumSrc();

    public abstract Boolean obtainFile(File file);

    public abstract String fileProviderName();

    public abstract void loadOverrideImage(String path, ImageView iv);

    public abstract void loadImage(String path, ImageView iv);

    public abstract void start2Preview(ArrayList<AlbumBean> data, int pos);

    public abstract ITaDecoration buildDecoration();

    public abstract void onChooseModeChange(boolean chooseMode);

    public void cancelChoose() {
    }

    public void cancleAll() {
    }

    public void enterChoose() {
    }

    public void chooseAll() {
    }

    public void showConfirmDelete() {
    }

    public void processShare() {
    }
}
