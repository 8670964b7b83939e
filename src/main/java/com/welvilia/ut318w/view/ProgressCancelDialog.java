/*
 * Shows a centred, full-width progress dialog with a transparent window background. The user can
 * cancel it with the back key but not by touching outside it.
 */
package com.welvilia.ut318w.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.welvilia.ut318w.R;

public class ProgressCancelDialog extends Dialog {
    private Context context;
    private ProgressBar pbProgress;

    public ProgressCancelDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
        init();
        initView();
    }

    private void init() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        pbProgress = findViewById(R.id.pb_progress_progress_dlg);
    }

    /**
     * Values of 100 or more are clamped to 100, and lower values pass through unchanged. Before
     * onCreate has run the bar has not been looked up yet, so calls do nothing.
     */
    public void setProgress(int progress) {
        if (pbProgress != null) {
            if (progress >= 100) {
                pbProgress.setProgress(100, true);
            } else {
                pbProgress.setProgress(progress, true);
            }
        }
    }

    public void myShow() {
        // The first show runs onCreate, which looks up the bar, so the reset to 0 has to come
        // after show.
        this.show();
        if (pbProgress != null) {
            setProgress(0);
        }
    }

    public void myDismiss() {
        this.dismiss();
    }
}
