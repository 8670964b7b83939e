package com.welvilia.ut318w.page.preview;

import android.content.Context;

import com.welvilia.ut318w.base.BaseActivity;

// Smallest compiling form; its screen comes with the device-album issue.
public class DevicePreviewActivity extends BaseActivity {
    public static void start(Context context, String path, int firstFrt, boolean isTransfer, String name) {
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }
}
