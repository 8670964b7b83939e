/*
 * Connects AlbumActivity to its layout: it finds each bound view by id, stores it in the
 * activity's fields, and routes clicks on the two tab rows to onViewClicked; unbind undoes all of
 * this and can run only once.
 */
package com.welvilia.ut318w.page.album;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvilia.ut318w.R;
import com.welvilia.ut318w.view.album.MyHeader2;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  private View rlPhoneAlbumAtyView;
  private View rlDeviceAlbumAtyView;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Searches the whole window, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(final AlbumActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mhHeader = Utils.findRequiredViewAsType(source, R.id.mh_header_album_aty, "field 'mhHeader'", MyHeader2.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_album_aty, "field 'tvPhone'", TextView.class);
    target.llPhone = Utils.findRequiredViewAsType(source, R.id.ll_phone_album_aty, "field 'llPhone'", LinearLayout.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device_album_aty, "field 'tvDevice'", TextView.class);
    target.llDevice = Utils.findRequiredViewAsType(source, R.id.ll_device_album_aty, "field 'llDevice'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_phone_album_aty, "method 'onViewClicked'");
    rlPhoneAlbumAtyView = view;
    // The debouncing listener ignores a click that follows another too closely, so fast taps do
    // not run a tab selection twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_device_album_aty, "method 'onViewClicked'");
    rlDeviceAlbumAtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mhHeader = null;
    target.tvPhone = null;
    target.llPhone = null;
    target.tvDevice = null;
    target.llDevice = null;

    // Listeners are removed so the views no longer hold a reference to the activity.
    rlPhoneAlbumAtyView.setOnClickListener(null);
    rlPhoneAlbumAtyView = null;
    rlDeviceAlbumAtyView.setOnClickListener(null);
    rlDeviceAlbumAtyView = null;
  }
}
