/*
 * Connects MapActivity to its views. The constructor finds the MapView and the tv_xxxx view under
 * source, stores the map in target.mMapView, and routes debounced clicks to onViewClicked. unbind
 * undoes both.
 */
package com.welvilia.ut318w.page.test;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.welvilia.ut318w.R;

public class MapActivity_ViewBinding implements Unbinder {
  private MapActivity target;

  private View tvXxxxView;

  public MapActivity_ViewBinding(MapActivity target) {
    // The window's decor view is the search root, so the activity's content view must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public MapActivity_ViewBinding(final MapActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups throw if the id is absent; the quoted text names the field or method in that
    // error.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.tv_xxxx, "method 'onViewClicked'");
    tvXxxxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MapActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMapView = null;

    // Clearing the listener drops the anonymous listener's hold on target.
    tvXxxxView.setOnClickListener(null);
    tvXxxxView = null;
  }
}
