/*
 * Shows an AMap 2D map that hides the zoom buttons, centres on a fixed coordinate at zoom 19, and
 * turns on a following my-location layer whose fixes are logged. A click on tv_xxxx swaps that
 * layer for a locate style. The activity forwards onCreate, onResume, onPause and onDestroy to
 * mMapView so the map keeps pace with the activity lifecycle.
 */
package com.welvilia.ut318w.page.test;

import android.location.Location;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.welvilia.ut318w.R;
import com.welvilia.ut318w.base.BaseActivity;
import com.welvilia.ut318w.util.DebugLog;

public class MapActivity extends BaseActivity {
    @BindView(R.id.map)
    MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mMapView is used right after this call, so it must already be bound by the time
        // super.onCreate returns, or the next line throws a NullPointerException.
        super.onCreate(savedInstanceState);
        // 必须要写
        mMapView.onCreate(savedInstanceState);
        // 隐藏地图缩放按钮
        mMapView.getMap().getUiSettings().setZoomControlsEnabled(false);
        LatLng latLng = new LatLng(22.976297, 113.901781);
        // Centre and zoom level 19 are set together in one camera move, before any location fix
        // arrives.
        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 19));
        // The listener only logs; it starts receiving fixes once the location layer is enabled at
        // the end of this method.
        mMapView.getMap().setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            // 定位回调监听
            @Override
            public void onMyLocationChange(Location location) {
                DebugLog.i("lat:" + location.getLatitude() + " long:" + location.getLongitude());
            }
        });
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // FOLLOW keeps the camera tracking the current position, with fixes requested at interval
        // 3000.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_FOLLOW);
        myLocationStyle.interval(3000);
        myLocationStyle.showMyLocation(true);
        mMapView.getMap().setMyLocationStyle(myLocationStyle);
        // 可触发定位并显示定位层
        mMapView.getMap().setMyLocationEnabled(true);

    }

    @Override
    protected void onDestroy() {
        // 在activity执行onDestroy时执行mMapView.onDestroy()，实现地图生命周期管理
        mMapView.onDestroy();
        // The map is destroyed before the superclass teardown, mirroring onCreate, where it is
        // created only after super.onCreate.
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mMapView.onResume ()，实现地图生命周期管理
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView.onPause ()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    /**
     * Nothing to set up here; all map setup is done in onCreate.
     */
    @Override
    public void initView() {

    }

    @OnClick(R.id.tv_xxxx)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_xxxx:
                // A fresh style is built rather than reusing the FOLLOW one, so the interval from
                // onCreate is not carried over; enabling the layer again applies the new style.
                MyLocationStyle myLocationStyle = new MyLocationStyle();
                myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
                myLocationStyle.showMyLocation(true);
                mMapView.getMap().setMyLocationStyle(myLocationStyle);
                // 可触发定位并显示定位层
                mMapView.getMap().setMyLocationEnabled(true);
                break;
        }
    }
}
