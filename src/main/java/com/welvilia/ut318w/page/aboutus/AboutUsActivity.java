/*
 * Screen that shows the installed version name in the about_version string and closes when the
 * return icon is tapped; the generated binding wires the views and the click handler before
 * initView runs.
 */
package com.welvilia.ut318w.page.aboutus;

import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;

/**
 * The app's name and its version, from the package info.
 */
public class AboutUsActivity extends BaseActivity {
    @BindView(R.id.tv_version_about_us_aty)
    TextView tvVersion;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView() {
        try {
            // versionName comes from the installed package, so it always matches the running
            // build.
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            tvVersion.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.iv_return_about_us_aty)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_about_us_aty:
                this.finish();
                break;
        }
    }
}
