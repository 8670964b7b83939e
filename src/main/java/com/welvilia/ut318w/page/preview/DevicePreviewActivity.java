/*
 * Preview screen opened through start with a local file path, a display name and two values it
 * only carries back. The path's ending picks either a playing VideoView or an ImageView loaded by
 * Glide; the other view stays as the layout sets it. Leaving, by the return icon or the back key,
 * reopens AlbumActivity with firstFrt and is_transfer and then finishes this screen.
 */
package com.welvilia.ut318w.page.preview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.page.album.AlbumActivity;

/**
 * Shows one photo or plays one video downloaded from the camera. Return goes back to
 * AlbumActivity with the firstFrt and is_transfer it was started with.
 */
public class DevicePreviewActivity extends BaseActivity {
    /**
     * Kept in fields because onBackPressed needs them after initView; 2 and false are also the
     * fallbacks when an extra is missing.
     */
    private int firstFrt = 2;
    private boolean isTransfer = false;

    public static void start(Context context, String path, int firstFrt, boolean isTransfer, String name) {
        Intent intent = new Intent(context, DevicePreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("firstFrt", firstFrt);
        intent.putExtra("is_transfer", isTransfer);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_preview;
    }

    @Override
    public void initView() {
        firstFrt = getIntent().getIntExtra("firstFrt", 2);
        isTransfer = getIntent().getBooleanExtra("is_transfer", false);
        String path = getIntent().getStringExtra("path");
        ((TextView) findViewById(R.id.tv_name_device_preview_aty)).setText(getIntent().getStringExtra("name"));
        // The icon takes the same path as the back key, so both return to the album in the same
        // way.
        findViewById(R.id.iv_return_device_preview_aty).setOnClickListener(v -> onBackPressed());
        // The check is case-sensitive: only a lower-case .mp4 ending plays as video, and a name
        // such as clip.MP4 goes to the image branch.
        if (path.endsWith(".mp4")) {
            VideoView videoView = findViewById(R.id.vv_video_device_preview_aty);
            videoView.setVisibility(View.VISIBLE);
            videoView.setVideoPath(path);
            videoView.start();
        } else {
            ImageView imageView = findViewById(R.id.iv_photo_device_preview_aty);
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(path).into(imageView);
        }
    }

    @Override
    public void onBackPressed() {
        // As MyPreviewActivity: AlbumActivity opens on the tab it came from, and is_transfer
        // spares the device tab a second download.
        Bundle data = new Bundle();
        data.putInt("firstFrt", firstFrt);
        data.putBoolean("is_transfer", isTransfer);
        // toActivity adds no intent flags, so a new AlbumActivity is started before this screen
        // finishes.
        toActivity(AlbumActivity.class, data);
        super.onBackPressed();
    }
}
