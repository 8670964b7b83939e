/*
 * Attaches `UpdateActivity`'s views. It fills `llAll` and routes return-icon clicks to
 * `onViewClicked`. `unbind` undoes both, and only once.
 */
package com.welvilia.ut318w.page.update;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvilia.ut318w.R;

public class UpdateActivity_ViewBinding implements Unbinder {
    private UpdateActivity target;

    private View ivReturnView;

    @UiThread
    public UpdateActivity_ViewBinding(UpdateActivity target) {
        // Uses the window's decor view as the root searched for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateActivity_ViewBinding(final UpdateActivity target, View view) {
        this.target = target;

        View view2;
        // Throws if the id is absent or the view is not a `LinearLayout`; the string names the
        // field in that error.
        target.llAll = Utils.findRequiredViewAsType(view, R.id.ll_all_update_aty, "field 'llAll'", LinearLayout.class);
        view2 = Utils.findRequiredView(view, R.id.iv_return_update_aty, "method 'onViewClicked'");
        ivReturnView = view2;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap calls `finish` once.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        UpdateActivity target = this.target;
        // A second call throws because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llAll = null;

        // Removing the listener drops its reference to the activity.
        ivReturnView.setOnClickListener(null);
        ivReturnView = null;

    }
}
