/*
 * ButterKnife's binder for AboutUsActivity. The constructor finds the version label and the return
 * icon in the given view tree, failing if either is missing, and routes the icon's clicks to
 * onViewClicked through a debouncing listener. unbind reverses this exactly once and drops the
 * references, so the views no longer point back at the activity.
 */
package com.welvilia.ut318w.page.aboutus;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvilia.ut318w.R;

public class AboutUsActivity_ViewBinding implements Unbinder {
    private AboutUsActivity target;

    private View ivReturnView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity target) {
        // This form searches the window's decor view, so setContentView has to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(final AboutUsActivity target, View view) {
        this.target = target;

        View view2;
        target.tvVersion = Utils.findRequiredViewAsType(view, R.id.tv_version_about_us_aty, "field 'tvVersion'", TextView.class);
        view2 = Utils.findRequiredView(view, R.id.iv_return_about_us_aty, "method 'onViewClicked'");
        ivReturnView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        AboutUsActivity target = this.target;
        // target doubles as the bound flag, so a second unbind throws instead of silently passing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;

        ivReturnView.setOnClickListener(null);
        ivReturnView = null;

    }
}
