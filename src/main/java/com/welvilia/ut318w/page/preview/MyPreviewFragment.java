/*
 * Preview fragment that passes page changes straight to `AlbumPreviewFragment`.
 */
package com.welvilia.ut318w.page.preview;

import com.welvilia.ut318w.view.album.AlbumPreviewFragment;

public class MyPreviewFragment extends AlbumPreviewFragment {
    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
    }
}
