/*
 * Screen whose return icon finishes the activity. `initView` builds a full-screen popup from the
 * internet-tips layout. Tapping its outer container, the yes text or the no text dismisses it. The
 * inner panel swallows taps so that taps inside the box do not dismiss it. `llAll` and the click
 * handler are attached by `UpdateActivity_ViewBinding`.
 */
package com.welvilia.ut318w.page.update;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;

public class UpdateActivity extends BaseActivity {
    /**
     * Shared with the click listeners below, which dismiss it.
     */
    private PopupWindow internetTipsPW;
    private LinearLayout llAllIT, llMainIT;
    private TextView tvYesIT, tvNoIT;

    @BindView(R.id.ll_all_update_aty)
    LinearLayout llAll;

    @Override
    public int getLayoutId() {
        return R.layout.activity_update;
    }

    @Override
    public void initView() {
        initInternetTipsPW();
    }

    /**
     * 初始化连网提示框
     */
    private void initInternetTipsPW() {
        View view = LayoutInflater.from(UpdateActivity.this).inflate(R.layout.popuwindow_internet_tips, null, false);
        // Both dimensions are `MATCH_PARENT` so the outer container covers the whole window and
        // catches taps around the inner panel; the last argument makes the popup non-focusable.
        internetTipsPW = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        internetTipsPW.setOutsideTouchable(false);
        internetTipsPW.setTouchable(true);
        internetTipsPW.setAnimationStyle(R.style.contextMenuAnim);
        // Passing 0 for both specs means `UNSPECIFIED`, so the content measures to its natural
        // size.
        view.measure(0, 0);


        llAllIT = view.findViewById(R.id.ll_all_internet_tips_pw);
        llAllIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetTipsPW.dismiss();
            }
        });

        llMainIT = view.findViewById(R.id.ll_main_internet_tips_pw);
        // An empty listener still makes the panel clickable, so taps on it are consumed here
        // instead of reaching `llAllIT` and closing the popup.
        llMainIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        tvYesIT = view.findViewById(R.id.tv_yes_internet_tips_pw);
        tvYesIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetTipsPW.dismiss();
            }
        });

        tvNoIT = view.findViewById(R.id.tv_no_internet_tips_pw);
        tvNoIT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                internetTipsPW.dismiss();
            }
        });
    }

    /**
     * Only the return icon is bound to this handler, so the switch has one case.
     */
    @OnClick(R.id.iv_return_update_aty)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_return_update_aty:
                this.finish();
                break;
        }
    }
}
