/*
 * Binds MainActivity's views and click handling in the Butter Knife style. The constructor looks
 * up each view by id under a root view, stores it in the activity's fields and, for clickable
 * ones, installs a DebouncingOnClickListener that forwards the clicked view to
 * target.onViewClicked. Clickable views are also kept in this object's own fields, because seven
 * of them have no activity field. unbind must run at most once: it nulls every activity field and
 * removes the listeners from the kept views.
 */
package com.welvilia.ut318w.page.main;

import android.view.TextureView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvilia.ut318w.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind; unbind sets it to null and uses that to refuse a
   * second call.
   */
  private MainActivity target;

  /**
   * Each of these twelve fields holds a view that got a click listener here, so unbind can detach
   * it later.
   */
  private View viewTopLeft;
  private View viewShow;
  private View viewAlbum;
  private View viewMediaLeft;
  private View viewMediaRight;
  private View viewMap;
  private View viewBottomFirst;
  private View viewBottomSecond;
  private View viewBottomThird;
  private View viewBottomFourth;
  private View viewBottomFifth;
  private View viewMediaStop;

  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the quoted field when the id is absent
    // or the view has another type, so the layout must define every id used here.
    target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all_main_aty, "field 'llAll'", LinearLayout.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top_main_aty, "field 'rlTop'", RelativeLayout.class);
    // The description names both the field and the method because this view is stored in ivTopLeft
    // and also drives onViewClicked.
    view = Utils.findRequiredView(source, R.id.iv_top_left_main_aty, "field 'ivTopLeft' and method 'onViewClicked'");
    target.ivTopLeft = Utils.castView(view, R.id.iv_top_left_main_aty, "field 'ivTopLeft'", ImageView.class);
    viewTopLeft = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // then passes the clicked view to the single handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_show_land_aty, "field 'ivShow' and method 'onViewClicked'");
    target.ivShow = Utils.castView(view, R.id.iv_show_land_aty, "field 'ivShow'", ImageView.class);
    viewShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llConnectTips = Utils.findRequiredViewAsType(source, R.id.ll_connect_tips_main_aty, "field 'llConnectTips'", LinearLayout.class);
    target.flConnect318 = Utils.findRequiredViewAsType(source, R.id.fl_connect_318_main_aty, "field 'flConnect318'", FrameLayout.class);
    target.llCompAll318 = Utils.findRequiredViewAsType(source, R.id.ll_comp_all_318_main_aty, "field 'llCompAll318'", LinearLayout.class);
    target.hsvConnect318 = Utils.findRequiredViewAsType(source, R.id.hsv_connect_318_main_aty, "field 'hsvConnect318'", HorizontalScrollView.class);
    target.llComp318 = Utils.findRequiredViewAsType(source, R.id.ll_comp_318_main_aty, "field 'llComp318'", LinearLayout.class);
    target.rlCenter = Utils.findRequiredViewAsType(source, R.id.rl_center_318_main_aty, "field 'rlCenter'", RelativeLayout.class);
    // Although named like text views, these three fields are bound as TextureView, so the layout
    // must use that class for these ids.
    target.tvConnect318 = Utils.findRequiredViewAsType(source, R.id.tv_connect_318_main_aty, "field 'tvConnect318'", TextureView.class);
    target.tvSetImage = Utils.findRequiredViewAsType(source, R.id.tv_set_image_main_aty, "field 'tvSetImage'", TextureView.class);
    target.tvCenterImage = Utils.findRequiredViewAsType(source, R.id.tv_center_image_main_aty, "field 'tvCenterImage'", TextureView.class);
    target.llMediaFirst = Utils.findRequiredViewAsType(source, R.id.ll_media_first_main_aty, "field 'llMediaFirst'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_album_main_aty, "field 'ivAlbum' and method 'onViewClicked'");
    target.ivAlbum = Utils.castView(view, R.id.iv_album_main_aty, "field 'ivAlbum'", ImageView.class);
    viewAlbum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llMedia = Utils.findRequiredViewAsType(source, R.id.ll_media_main_aty, "field 'llMedia'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_media_left_main_aty, "field 'ivMediaLeft' and method 'onViewClicked'");
    target.ivMediaLeft = Utils.castView(view, R.id.iv_media_left_main_aty, "field 'ivMediaLeft'", ImageView.class);
    viewMediaLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_media_right_main_aty, "field 'ivMediaRight' and method 'onViewClicked'");
    target.ivMediaRight = Utils.castView(view, R.id.iv_media_right_main_aty, "field 'ivMediaRight'", ImageView.class);
    viewMediaRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivMedia = Utils.findRequiredViewAsType(source, R.id.iv_media_main_aty, "field 'ivMedia'", ImageView.class);
    target.rlMediaSecond = Utils.findRequiredViewAsType(source, R.id.rl_media_second_main_aty, "field 'rlMediaSecond'", RelativeLayout.class);
    // tvVideoTime is bound as a Chronometer, not a text view.
    target.tvVideoTime = Utils.findRequiredViewAsType(source, R.id.cv_video_time_main_aty, "field 'tvVideoTime'", Chronometer.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom_main_aty, "field 'llBottom'", LinearLayout.class);
    target.ivBotSecondBG = Utils.findRequiredViewAsType(source, R.id.iv_bot_second_bg_main_aty, "field 'ivBotSecondBG'", ImageView.class);
    target.ivBotThirdBG = Utils.findRequiredViewAsType(source, R.id.iv_bot_third_bg_main_aty, "field 'ivBotThirdBG'", ImageView.class);
    target.ivBotFourthBG = Utils.findRequiredViewAsType(source, R.id.iv_bot_fourth_bg_main_aty, "field 'ivBotFourthBG'", ImageView.class);
    target.ivBotFifthBG = Utils.findRequiredViewAsType(source, R.id.iv_bot_fifth_bg_main_aty, "field 'ivBotFifthBG'", ImageView.class);
    // Map, the five bottom buttons and the stop button are bound only for clicks; their views live
    // solely in this object's fields.
    view = Utils.findRequiredView(source, R.id.iv_map_main_aty, "method 'onViewClicked'");
    viewMap = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_first_main_aty, "method 'onViewClicked'");
    viewBottomFirst = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_second_main_aty, "method 'onViewClicked'");
    viewBottomSecond = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_third_main_aty, "method 'onViewClicked'");
    viewBottomThird = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_fourth_main_aty, "method 'onViewClicked'");
    viewBottomFourth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_bottom_fifth_main_aty, "method 'onViewClicked'");
    viewBottomFifth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_media_stop_main_aty, "method 'onViewClicked'");
    viewMediaStop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently repeating the clean-up.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call sees the bindings as gone.
    this.target = null;

    // Nulling the activity's fields drops its references to the views once the bindings are
    // cleared.
    target.llAll = null;
    target.rlTop = null;
    target.ivTopLeft = null;
    target.ivShow = null;
    target.llConnectTips = null;
    target.flConnect318 = null;
    target.llCompAll318 = null;
    target.hsvConnect318 = null;
    target.llComp318 = null;
    target.rlCenter = null;
    target.tvConnect318 = null;
    target.tvSetImage = null;
    target.tvCenterImage = null;
    target.llMediaFirst = null;
    target.ivAlbum = null;
    target.llMedia = null;
    target.ivMediaLeft = null;
    target.ivMediaRight = null;
    target.ivMedia = null;
    target.rlMediaSecond = null;
    target.tvVideoTime = null;
    target.llBottom = null;
    target.ivBotSecondBG = null;
    target.ivBotThirdBG = null;
    target.ivBotFourthBG = null;
    target.ivBotFifthBG = null;

    // Listeners are removed through the kept views, the only reference to the seven click-only
    // views, and each kept field is then cleared.
    viewTopLeft.setOnClickListener(null);
    viewTopLeft = null;
    viewShow.setOnClickListener(null);
    viewShow = null;
    viewAlbum.setOnClickListener(null);
    viewAlbum = null;
    viewMediaLeft.setOnClickListener(null);
    viewMediaLeft = null;
    viewMediaRight.setOnClickListener(null);
    viewMediaRight = null;
    viewMap.setOnClickListener(null);
    viewMap = null;
    viewBottomFirst.setOnClickListener(null);
    viewBottomFirst = null;
    viewBottomSecond.setOnClickListener(null);
    viewBottomSecond = null;
    viewBottomThird.setOnClickListener(null);
    viewBottomThird = null;
    viewBottomFourth.setOnClickListener(null);
    viewBottomFourth = null;
    viewBottomFifth.setOnClickListener(null);
    viewBottomFifth = null;
    viewMediaStop.setOnClickListener(null);
    viewMediaStop = null;
  }
}
