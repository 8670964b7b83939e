/*
 * Binds MarkActivity's widgets by resource id into the activity's fields and routes clicks on
 * seven widgets to the activity's onViewClicked. Binding happens once in the constructor, which
 * searches a root view for each id and fails at once if a required widget is missing. The seven
 * clicked views are also kept here, so unbind can later detach their listeners and null every
 * field it filled. unbind must come after construction and may run only once per instance.
 */
package com.welvilia.ut318w.page.mark;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.view.wave.WaveLineView;

public class MarkActivity_ViewBinding implements Unbinder {

    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private MarkActivity target;

    /**
     * Each clickable view is kept only so unbind can remove its listener; the activity does not
     * receive a field for every one of them.
     */
    private View addImageView;
    private View mediaOperateView;
    private View recordView;
    private View returnView;
    private View deleteFirstView;
    private View deleteSecondView;
    private View deleteRecordView;

    public MarkActivity_ViewBinding(MarkActivity target) {
        // Uses the window's decor view as the search root, so the activity's layout must already
        // be set, or the required lookups below will not find their ids.
        this(target, target.getWindow().getDecorView());
    }

    public MarkActivity_ViewBinding(final MarkActivity target, View source) {
        this.target = target;

        // Throws if the id is absent from source or the view is not an EditText; the quoted text
        // names the failing binding in that error.
        target.etInput = Utils.findRequiredViewAsType(source, R.id.et_input_mark_aty, "field 'etInput'", EditText.class);
        View view;
        // The view is looked up once and then both cast into the field and given a listener, since
        // this widget needs both.
        view = Utils.findRequiredView(source, R.id.iv_add_image_mark_aty, "field 'ivAddImage' and method 'onViewClicked'");
        target.ivAddImage = Utils.castView(view, R.id.iv_add_image_mark_aty, "field 'ivAddImage'", ImageView.class);
        addImageView = view;
        // The debouncing listener ignores a quick repeat click. A double tap on add-image
        // therefore reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every listener here forwards the view itself, so onViewClicked must tell the
                // seven sources apart by the view it receives.
                target.onViewClicked(clickedView);
            }
        });
        target.rlImageFirst = Utils.findRequiredViewAsType(source, R.id.rl_image_first_mark_aty, "field 'rlImageFirst'", RelativeLayout.class);
        target.ivImageFirst = Utils.findRequiredViewAsType(source, R.id.iv_image_first_mark_aty, "field 'ivImageFirst'", ImageView.class);
        target.rlImageSecond = Utils.findRequiredViewAsType(source, R.id.rl_image_second_mark_aty, "field 'rlImageSecond'", RelativeLayout.class);
        target.ivImageSecond = Utils.findRequiredViewAsType(source, R.id.iv_image_second_mark_aty, "field 'ivImageSecond'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_media_operate_mark_aty, "field 'ivMediaOperate' and method 'onViewClicked'");
        target.ivMediaOperate = Utils.castView(view, R.id.iv_media_operate_mark_aty, "field 'ivMediaOperate'", ImageView.class);
        mediaOperateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.sbProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress_mark_aty, "field 'sbProgress'", SeekBar.class);
        target.tvMediaTime = Utils.findRequiredViewAsType(source, R.id.tv_media_time_mark_aty, "field 'tvMediaTime'", TextView.class);
        target.ctPlayingTime = Utils.findRequiredViewAsType(source, R.id.ct_playing_time_mark_aty, "field 'ctPlayingTime'", Chronometer.class);
        view = Utils.findRequiredView(source, R.id.iv_record_mark_aty, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.iv_record_mark_aty, "field 'ivRecord'", ImageView.class);
        recordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.tvRecordText = Utils.findRequiredViewAsType(source, R.id.tv_record_text_mark_aty, "field 'tvRecordText'", TextView.class);
        target.wlvWave = Utils.findRequiredViewAsType(source, R.id.wlv_wave_mark_aty, "field 'wlvWave'", WaveLineView.class);
        target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time_mark_aty, "field 'tvRecordTime'", Chronometer.class);
        // Return and the three delete buttons only get a click handler, so they are stored here
        // but not on the activity.
        view = Utils.findRequiredView(source, R.id.iv_return_mark_aty, "method 'onViewClicked'");
        returnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_first_mark_aty, "method 'onViewClicked'");
        deleteFirstView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_second_mark_aty, "method 'onViewClicked'");
        deleteSecondView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_delete_record_mark_aty, "method 'onViewClicked'");
        deleteRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MarkActivity target = this.target;
        // A second unbind reaches this line with target already null and fails instead of running
        // the clearing steps again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the field reset, so the bindings count as released even if a later step
        // throws.
        this.target = null;

        // Nulls the same fourteen fields the constructor set; the activity must not touch them
        // after unbind.
        target.etInput = null;
        target.ivAddImage = null;
        target.rlImageFirst = null;
        target.ivImageFirst = null;
        target.rlImageSecond = null;
        target.ivImageSecond = null;
        target.ivMediaOperate = null;
        target.sbProgress = null;
        target.tvMediaTime = null;
        target.ctPlayingTime = null;
        target.ivRecord = null;
        target.tvRecordText = null;
        target.wlvWave = null;
        target.tvRecordTime = null;

        // Detaching each listener stops the anonymous classes, which capture target, from reaching
        // the activity through the views.
        addImageView.setOnClickListener(null);
        addImageView = null;
        mediaOperateView.setOnClickListener(null);
        mediaOperateView = null;
        recordView.setOnClickListener(null);
        recordView = null;
        returnView.setOnClickListener(null);
        returnView = null;
        deleteFirstView.setOnClickListener(null);
        deleteFirstView = null;
        deleteSecondView.setOnClickListener(null);
        deleteSecondView = null;
        deleteRecordView.setOnClickListener(null);
        deleteRecordView = null;
    }
}
