package com.welvilia.ut318w.page.aboutus;

import com.welvilia.ut318w.base.BaseActivity;

// Smallest compiling form; its screen comes with the settings issue.
public class AboutUsActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initView() {
    }
}
