/*
 * Shows a PDF read from the app's assets, named by the Intent's "name" extra, in `pdfMain`. The
 * return icon finishes the screen.
 */
package com.welvilia.ut318w.pdf;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;

public class PDFActivity extends BaseActivity {
    @BindView(R.id.pdf_pdf_main_help_aty)
    PDFView pdfMain;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pdfactivity;
    }

    @Override
    public void initView() {
        // Throws a `NullPointerException` if the Intent carries no extras; "name" must be a path
        // inside the assets folder.
        String name = getIntent().getExtras().getString("name");
        pdfMain.fromAsset(name).load();
    }

    @OnClick(R.id.iv_return_pdf_aty)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_pdf_aty:
                this.finish();
                break;
        }
    }
}
