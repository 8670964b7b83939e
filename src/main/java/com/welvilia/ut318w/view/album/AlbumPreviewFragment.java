package com.welvilia.ut318w.view.album;

import androidx.fragment.app.Fragment;

// Smallest compiling form; the preview issue gives it its behaviour.
public class AlbumPreviewFragment extends Fragment {
    public void onPageChanged(int position) {
    }
}
