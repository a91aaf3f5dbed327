/*
 * Lets the user pick a point on a Baidu map and returns it to the calling screen. Setup hides the
 * map's zoom controls and image children, starts location in bd09ll coordinates and creates a
 * GeoCoder. The first fix centres the map, drops a marker and starts a reverse geocode. Tapping
 * the map stores the tapped point and reverse-geocodes it; a good result stores the address,
 * re-centres the map with one marker and sends message 111 to show the address. The top bar's
 * confirm button returns latitude, longitude and address as extras with RESULT_OK.
 */
package com.zenvirix.opendoor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.albetia.hhbaseutils.HHTipUtils;
import com.albetia.hhbaseutils.manager.HHDefaultTopViewManager;
import com.albetia.hhbaseutils.ui.HHBaseActivity;
import com.zenvirix.opendoor.R;

/**
 * 
 * @类说明: 地图
 *
 */
public class MapActivity extends HHBaseActivity implements BaiduMap.OnMapClickListener, OnGetGeoCoderResultListener {

	private TextureMapView mMapView;
	private BaiduMap mBaiduMap;
	// UI相关
	private boolean chooseAddress;// 是否选择地址
	// 定位相关
	private LocationClient mLocClient;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Point to return: set by the first location fix and replaced by each map tap; null until one
	 * of these happens.
	 */
	private LatLng latLng;
	private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
	/**
	 * Ensures only the first location callback moves the map and starts a lookup; later fixes are
	 * ignored.
	 */
	private boolean isFirstLoc = true;// 是否首次定位
	private TextView addressTextView;
	/** 上下文环境 **/
	private Context context;

	/**
	 * Created in initValues and destroyed in onDestroy.
	 */
	private GeoCoder coder = null;

	/**
	 * addr is set only by a successful reverse geocode, so it can still be null when the result is
	 * returned.
	 */
	private String addr, addr_num;

	@Override
	public View initView() {
		context = getPageContext();

		View view = View.inflate(getPageContext(), R.layout.activity_map, null);
		mMapView = (TextureMapView) getViewByID(view, R.id.map);
		addressTextView = (TextView) getViewByID(view, R.id.tv_di_tu_di_zhi);
		return view;
	}

	@Override
	public void initValues() {
		// The map SDK is initialised with the application context before the map and geocoder are
		// used here.
		SDKInitializer.initialize(getApplicationContext());
		setPageTitle(R.string.select_map_adress);
		mBaiduMap = mMapView.getMap();
		// Hides every zoom control and ImageView child of the map view, leaving only the map
		// itself visible.
		int count = mMapView.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = mMapView.getChildAt(i);
			if (child instanceof ZoomControls || child instanceof ImageView) {
				child.setVisibility(View.INVISIBLE);
			}
		}
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(context);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// bd09ll coordinates, so fixes, markers and geocode lookups share the same coordinate
		// system.
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setScanSpan(0);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		mLocClient.start();
		coder = GeoCoder.newInstance();
		// Assumes the default top view manager is in use; its "more" slot becomes the confirm
		// button.
		HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager().getAvalibleManager();
		manager.getMoreTextView().setText(getResources().getString(R.string.sure));
		manager.getMoreTextView().setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_text));
		manager.getMoreLayout().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getLocation();
			}
		});
	}

	@Override
	public void initListeners() {
		// Relies on initValues having already created mBaiduMap and coder.
		mBaiduMap.setOnMapClickListener(this);
		coder.setOnGetGeoCodeResultListener(this);
	}

	private void getLocation() {// 选择地址
			Intent intent = new Intent();
			String la = "";
			String lo = "";
			// With no fix and no tap, "0" is returned for both coordinates.
			if (latLng == null) {
				// 没选择地址
				la = "0";
				lo = "0";
			} else {
				// Coordinates are sent as strings built from the double values.
				la = latLng.latitude + "";
				lo = latLng.longitude + "";
			}
			intent.putExtra("la", la);
			intent.putExtra("lo", lo);
			intent.putExtra("addr", addr);
			setResult(Activity.RESULT_OK, intent);
			finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mMapView != null) {
			mMapView.onDestroy();
		}
		// The location client and geocoder are stopped after the map view is destroyed; both exist
		// only if initValues ran.
		mLocClient.stop();
		coder.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mMapView != null) {
			mMapView.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mMapView != null) {
			mMapView.onPause();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
		// Stored before the lookup, so confirming returns the tapped point even if the address
		// lookup fails.
		this.latLng = latLng;// 点击地图获取经纬度
		// The progress dialog is dismissed in onGetReverseGeoCodeResult, on success or error.
		HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
		coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
	}

	/**
	 * 
	 * 移动中心点
	 * 
	 * @param center
	 */
	private void mapMoveCenter(LatLng center) {
		// Clearing all overlays first keeps a single marker on the map.
		mBaiduMap.clear();
		// 构建MapStatus
		MapStatus mMapStatus = new MapStatus.Builder().target(center).zoom(20).build();
		// 构建MapStatusUpdate
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.animateMapStatus(mMapStatusUpdate);
		mBaiduMap.setMapStatus(mMapStatusUpdate);
		// mCurrentMarker--指定自定义定位图标
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_my_location);
		OverlayOptions option = new MarkerOptions().position(center).icon(mCurrentMarker);
		mBaiduMap.addOverlay(option);
	}

	/**
	 * 
	 * 定位监听类
	 * 
	 */
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null fix, or a fix after the map view is gone, is ignored.
			if (location == null || mMapView == null)
				return;
			if (isFirstLoc) {
				isFirstLoc = false;
				latLng = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(latLng);
				// 设置地图中心点以及缩放级别
				MapStatusUpdate msu = MapStatusUpdateFactory.zoomBy(4);
				BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.map_my_location);
				OverlayOptions option = new MarkerOptions().position(latLng).icon(mCurrentMarker);
				// Starts an address lookup for the fix; the address text is filled in when the
				// result arrives.
				coder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
				mBaiduMap.addOverlay(option);
				mBaiduMap.setMapStatus(update);
				mBaiduMap.animateMapStatus(msu);
				// Sent before the lookup finishes, so the label may show the previous or null
				// address until the result handler sends 111 again.
				sendHandlerMessage(111);
			}
		}

		@Override
		public void onConnectHotSpotMessage(String connectWifiMac, int hotSpotState) {
		}

		public void onReceivePoi(BDLocation location) {
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi poi) {
		// Returning false leaves point-of-interest taps unhandled by this screen.
		return false;
	}

	/**
	 * Only reverse lookups are started here, so forward geocode results are not used.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	/**
	 * 
	 * @param resultc
	 *            根据经纬度计算出经纬度所对应的位置
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult resultc) {
		HHTipUtils.getInstance().dismissProgressDialog();
		// On a null or failed result a network-error toast shows, and addr and the map are left
		// unchanged.
		if (resultc == null || resultc.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址获取失败
			HHTipUtils.getInstance().showToast(context, R.string.net_error);
			return;
		}
		addr = resultc.getAddress();
		// Re-centres on the location the geocoder reports rather than the raw tapped point.
		mapMoveCenter(resultc.getLocation());
		sendHandlerMessage(111);
	}

	@Override
	public void processHandlerMsg(Message msg) {
		switch (msg.what) {
		case 111:
			// Shows the latest addr in the address label.
			addressTextView.setText(addr);
			break;
		}
	}
}
