/*
 * Attaches `PDFActivity`'s views. It fills `pdfMain` with the `PDFView` and sends return-icon
 * clicks to `onViewClicked`. `unbind` clears the field and the listener, and may run only once.
 */
package com.welvilia.ut318w.pdf;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.barteksc.pdfviewer.PDFView;
import com.welvilia.ut318w.R;

public class PDFActivity_ViewBinding implements Unbinder {
    private PDFActivity target;

    private View ivReturnView;

    @UiThread
    public PDFActivity_ViewBinding(PDFActivity target) {
        // Searches the window's decor view for the bound ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PDFActivity_ViewBinding(final PDFActivity target, View view) {
        this.target = target;

        View view2;
        // Throws if the id is missing or is not a `PDFView`; the string names the field in the
        // error.
        target.pdfMain = Utils.findRequiredViewAsType(view, R.id.pdf_pdf_main_help_aty, "field 'pdfMain'", PDFView.class);
        view2 = Utils.findRequiredView(view, R.id.iv_return_pdf_aty, "method 'onViewClicked'");
        ivReturnView = view2;
        // Repeated taps in quick succession are filtered, so `onViewClicked` runs once per burst.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });

    }

    @Override
    public void unbind() {
        PDFActivity target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pdfMain = null;

        // Detaching the listener releases the activity it captured.
        ivReturnView.setOnClickListener(null);
        ivReturnView = null;

    }
}
