/*
 * Shows a destination passed in the intent extras on a Baidu map and plans driving, transit or
 * walking routes to it from the device's current location. onCreate draws the destination marker
 * and info window, starts a LocationClient and sets up the shared RoutePlanSearch. The first
 * location fix stores the start point, stops the client and runs initTime, whose three separate
 * searches fill the duration label of each travel mode. Tapping a mode clears the map and sends a
 * search through mSearch, and the matching callback on this activity draws the route, fills the
 * walking step list or builds the transit pages. Navigation first offers a geo: intent, then falls
 * back to the Baidu map app.
 */
package com.zendevo.kaijiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.TransitRouteOverlay;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class RoutePlanActivity extends Activity implements OnGetRoutePlanResultListener ,View.OnClickListener{
	/**
	 * Latest route line written by the driving, walking and transit callbacks, including the ones
	 * in initTime; onGetDrivingRouteResult reads it back to place its info window, and onClick and
	 * page changes reset it to null.
	 */
	RouteLine<?> route = null;
	MapView mMapView = null;
	BaiduMap mBaidumap = null;
	/**
	 * Shared search used by the mode tabs; its results arrive in this activity's
	 * onGet...RouteResult methods, and it is destroyed in onDestroy.
	 */
	RoutePlanSearch mSearch = null;	
	private ImageView imgBack;
	private ImageView imgBus , imgCar, imgWalk;
	private TextView txtBus;
	private TextView txtCar;
	private TextView txtWalk;
	private LinearLayout transit,drive,walk;
	private ListView listView;
	private SlidingDrawer slidingDrawer;
	private ImageView ib_arrow,ib_arrowdown;
	/**
	 * lng, lat, address, name and city come from the intent; startAddress is filled by the first
	 * location fix and used as the start name for Baidu navigation.
	 */
	private String lng,lat,address,name,city,startAddress;				//目的地坐标 ,地址，商铺名称，城市
	LocationClient mLocClient;
	/**
	 * Writes startLat and startLng, which stay 0 until the first fix; onClick treats 0,0 as "still
	 * locating".
	 */
	public MyLocationListenner myListener = new MyLocationListenner();  //百度地图监听器
	/**起点纬度    起点经度**/
	private double startLat,startLng;
	private ViewPager viewPager;
	/**
	 * One inflated page per transit route line, built by showGuide; GuidePageAdapter indexes it by
	 * page position, so it must be filled before the adapter is set.
	 */
	private ArrayList<View> pageViews;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_routeplan);
		
		// lat and lng must be present and parseable by Double.parseDouble, because they are parsed
		// below and again on every search; a missing extra makes parseDouble throw.
		lng = getIntent().getStringExtra("lng");
		lat = getIntent().getStringExtra("lat");		
		address = getIntent().getStringExtra("address");
		name = getIntent().getStringExtra("name");
		city = getIntent().getStringExtra("city");
		
		
		//获取地图控件引用
		mMapView = (MapView) findViewById(R.id.map);
		mBaidumap = mMapView.getMap();
		
		drive = (LinearLayout) findViewById(R.id.drive);
		drive.setOnClickListener(this);
		transit = (LinearLayout) findViewById(R.id.transit);
		transit.setOnClickListener(this);
		walk = (LinearLayout) findViewById(R.id.walk);
		walk.setOnClickListener(this);
		
		imgBack = (ImageView) findViewById(R.id.img_back);
		imgBack.setOnClickListener(this);
		
		
		imgCar = (ImageView) findViewById(R.id.img_car);
		imgBus = (ImageView) findViewById(R.id.img_bus);
		imgWalk = (ImageView) findViewById(R.id.img_walk);
		
		
		txtCar = (TextView) findViewById(R.id.txt_car);
		txtBus = (TextView) findViewById(R.id.txt_bus);
		txtWalk = (TextView) findViewById(R.id.txt_walk);
		
		listView = (ListView) findViewById(R.id.listview);
		
		//实例化侧拉抽屉，设置监听器
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		ib_arrow = (ImageView) findViewById(R.id.arrow);
		ib_arrowdown = (ImageView) findViewById(R.id.arrowdown);
		slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			
			@Override
			public void onDrawerOpened() {
				ib_arrow.setVisibility(View.GONE);
				ib_arrowdown.setVisibility(View.VISIBLE);
			}
		});
		slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			
			@Override
			public void onDrawerClosed() {
				ib_arrow.setVisibility(View.VISIBLE);
				ib_arrowdown.setVisibility(View.GONE);
			}
		});
		
		
		
		// The car tab starts highlighted, but no route search runs until a tab is tapped once the
		// location is known.
		imgCar.setBackgroundResource(R.drawable.carset);
		txtCar.setTextColor(getResources().getColor(R.color.app_blue));
		imgBus.setBackgroundResource(R.drawable.bus);
		txtBus.setTextColor(getResources().getColor(R.color.app_gray));
		imgWalk.setBackgroundResource(R.drawable.walk);
		txtWalk.setTextColor(getResources().getColor(R.color.app_gray));
		
		viewPager = (ViewPager) findViewById(R.id.guidePages);						//ViewPager显示滑动公交地铁指南
		// The transit guide pager is shown only while the transit tab is active.
		viewPager.setVisibility(View.GONE);
		
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开gps
		// bd09ll coordinates match the map's own, so the located start point can be passed
		// straight into the route searches.
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// A fix is requested every 1000 ms, but the listener stops the client after the first
		// usable fix, so only that one is used.
		option.setScanSpan(1000);	
		mLocClient.setLocOption(option);
		mLocClient.start();
		
		
		// 初始化搜索模块，注册事件监听
		mSearch = RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(this);
				
		
		// 显示目标位置
		LatLng p2;
		// The destination marker and info window are drawn before any route exists, so the user
		// sees the target while the location is pending.
		p2 = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
		BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.end);
		OverlayOptions option3 = new MarkerOptions().position(p2).icon(bitmap1);
		mBaidumap.addOverlay(option3);
		MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(p2);    // 将地图的显示中心点移动到目标位置
		mBaidumap.animateMapStatus(u1);
		
		LayoutInflater bfl = getLayoutInflater();
		View view = bfl.inflate(R.layout.daohang_item, null); 
		TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);						//商铺地址
		txtAddress.setText(address); 
		TextView txtName = (TextView) view.findViewById(R.id.txt_name);								//商铺名称
		txtName.setText(name); 
		InfoWindow mInfoWindow = new InfoWindow(view, p2,-47);          
		mBaidumap.showInfoWindow(mInfoWindow);
		ImageButton btnDaohang=(ImageButton) view.findViewById(R.id.btn_daohang);
		btnDaohang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {												//调用地图客户端
				startNavi();  
			}
		});
		
		// The step drawer stays hidden until the walking tab is selected, because only walking
		// results fill its list.
		slidingDrawer.setVisibility(View.GONE);
	}
	
	/**
	 * Uses three separate RoutePlanSearch instances, each with its own listener that reacts to one
	 * mode only, so the three replies cannot be mixed up with each other or with mSearch. Each
	 * instance destroys itself when its reply arrives. A label is set only on NO_ERROR; durations
	 * are in seconds and cut to whole minutes by integer division, so 1250 s gives 20分钟. Must run
	 * after startLat and startLng are set.
	 */
	private void initTime() {														//获取驾车 步行 公交时间
		LatLng startPoint = new LatLng(startLat,startLng);							//用户坐标
		LatLng endPoint = new LatLng(Double.parseDouble(lat) ,Double.parseDouble(lng));			//商铺坐标
		final RoutePlanSearch mSearch01 = RoutePlanSearch.newInstance();
		mSearch01.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {				

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// Destroying the one-off search here is done once its single reply has arrived;
				// the result object is still read afterwards.
				mSearch01.destroy();
				//获取诱导信息
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					route = result.getRouteLines().get(0); 
					txtCar.setText(route.getDuration()/60+"分钟");
				}
			}
		});
		
		final RoutePlanSearch mSearch02 = RoutePlanSearch.newInstance();
		mSearch02.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
				mSearch02.destroy();
				//获取诱导信息
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					route = result.getRouteLines().get(0); 
					txtWalk.setText(route.getDuration()/60+"分钟");
				}
			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {

			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

			}
		});
		
		final RoutePlanSearch mSearch03 = RoutePlanSearch.newInstance();
		mSearch03.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult arg0) {				

			}

			@Override
			public void onGetTransitRouteResult(TransitRouteResult result) {
				mSearch03.destroy();
				//获取诱导信息
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					route = result.getRouteLines().get(0); 
					txtBus.setText(route.getDuration()/60+"分钟");
				}
			}

			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult arg0) {

			}
		});
		mSearch01.drivingSearch((new DrivingRoutePlanOption())
				.from(PlanNode.withLocation(startPoint))
				.to(PlanNode.withLocation(endPoint)));				
		mSearch02.walkingSearch((new WalkingRoutePlanOption())
				.from(PlanNode.withLocation(startPoint))
				.to(PlanNode.withLocation(endPoint)));
		// Transit search also needs the city from the intent, unlike driving and walking.
		mSearch03.transitSearch(new TransitRoutePlanOption()
		.from(PlanNode.withLocation(startPoint))
		.city(city)
		.to(PlanNode.withLocation(endPoint)));				
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// Any result that is null or not NO_ERROR shows a toast and returns before any drawing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未获取到步行路径", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			// Only the first route line is used, both for the drawer's step list and for the map
			// overlay.
			WalkingRouteLine routeLine = result.getRouteLines().get(0);
			List<WalkingRouteLine.WalkingStep> walkStepList = routeLine.getAllStep();
			listView.setAdapter(new WalkListAdapter(this,walkStepList));				//侧拉抽屉步行路线详细
			
			//创建WalkingRouteOverlay实例
			WalkingRouteOverlay overlay = new MyWalkingRouteOverlay(mBaidumap);
			// The overlay becomes the marker click handler, replacing whichever overlay was set by
			// an earlier search.
			mBaidumap.setOnMarkerClickListener(overlay);
			//将路线数据导入给overlay
			overlay.setData(result.getRouteLines().get(0));
			//在地图上绘制WalkingRouteOverlay
			overlay.addToMap();
			overlay.zoomToSpan();
			
			LayoutInflater bfl = getLayoutInflater();
			View view = bfl.inflate(R.layout.daohang_item, null);
			TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
			txtAddress.setText(address);
			TextView txtName = (TextView) view.findViewById(R.id.txt_name);
			txtName.setText(name);
			ImageButton btnDaohang=(ImageButton) view.findViewById(R.id.btn_daohang);
			btnDaohang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startNavi();  
				}
			});
			// The info window is anchored at the route's terminal location from the result, not at
			// the intent coordinates.
			InfoWindow mInfoWindow = new InfoWindow(view, routeLine.getTerminal().getLocation(),-47);          
			mBaidumap.showInfoWindow(mInfoWindow);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(routeLine.getTerminal().getLocation());    
			mBaidumap.animateMapStatus(u1);
		}
	}
	//启动地图客户端显示目的地，失败时改用百度导航
	public void startNavi() {		
		// Builds a geo URI such as geo:30.5,114.3?q=<encoded address>; startActivity throws when
		// no installed app handles it, and that exception switches to Baidu navigation.
		try {
			Uri mUri = Uri.parse("geo:"+lat+","+lng+"?q="+Uri.encode(address));
			Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
			startActivity(mIntent);
		} catch (Exception e) {
			startBaiduNavi();
		}
	}
	
	/**启动百度客户端导航*/
	private void startBaiduNavi() {
		// Uses the located start point; if no fix has arrived yet both values are still 0.
		LatLng start = new LatLng(startLat, startLng);					//起点坐标
		LatLng end = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));			//终点坐标
		NaviParaOption para = new NaviParaOption().startPoint(start).endPoint(end).startName(startAddress).endName(address);
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, this);
		} catch (BaiduMapAppNotSupportNaviException e) {
			Toast.makeText(this, "请安装百度地图后再导航", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult result) {
		// Failed or null transit results stop here with a toast, leaving the pager unchanged.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未获取到公交地铁信息", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			//创建TransitOverlay
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(result.getRouteLines().get(0));
			overlay.addToMap();
			overlay.zoomToSpan();
			
			showGuide(result.getRouteLines()); 
		}
	}

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "未获取到驾车路径", Toast.LENGTH_SHORT).show();
			return;
		}
		if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			
			//获取诱导信息
			route = result.getRouteLines().get(0); 
			//创建DrivingRouteOverlay实例
			DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			//将路径导入到overlay
			overlay.setData(result.getRouteLines().get(0));
			
			overlay.addToMap();
			overlay.zoomToSpan();
			LayoutInflater bfl = getLayoutInflater();
			View view = bfl.inflate(R.layout.daohang_item, null);
			TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
			txtAddress.setText(address);
			TextView txtName = (TextView) view.findViewById(R.id.txt_name);
			txtName.setText(name);
			ImageButton btnDaohang=(ImageButton) view.findViewById(R.id.btn_daohang);
			btnDaohang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startNavi(); 
				}
			});
			InfoWindow mInfoWindow = new InfoWindow(view, route.getTerminal().getLocation(),-47);          
			mBaidumap.showInfoWindow(mInfoWindow);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(route.getTerminal().getLocation());    
			mBaidumap.animateMapStatus(u1);
		}			
	}
	//同步MapView生命周期
	@Override
	protected void onPause() {
		// Each lifecycle call is forwarded to the MapView before the superclass runs.
		mMapView.onPause();
		super.onPause();
	}
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}	
	@Override
	protected void onDestroy() {
		// Releases the main search instance and the location client before the map view is torn down.
		mSearch.destroy();
		mLocClient.stop();
		mMapView.onDestroy();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// The back button always works; every mode tab is refused while both start coordinates are
		// still exactly 0, i.e. before the first fix.
		if (v.getId() != R.id.img_back && startLat == 0 && startLng == 0) {
			Toast.makeText(this, "正在定位，请稍后", Toast.LENGTH_SHORT).show();
			return;
		}
		// Clearing the map removes the previous mode's overlay, marker and info window before the
		// new mode draws; back clears it too before finishing.
		route = null;
		mBaidumap.clear();
		if (v.getId() == R.id.drive) {											//驾车
			viewPager.setVisibility(View.GONE);
			
			imgCar.setBackgroundResource(R.drawable.carset);
			imgBus.setBackgroundResource(R.drawable.bus);
			imgWalk.setBackgroundResource(R.drawable.walk);
			
			
			txtCar.setTextColor(getResources().getColor(R.color.app_blue));
			txtBus.setTextColor(getResources().getColor(R.color.app_gray));
			txtWalk.setTextColor(getResources().getColor(R.color.app_gray));
			slidingDrawer.setVisibility(View.GONE);
			// 显示目标位置
			LatLng p2;
			// For driving, the destination marker and info window are redrawn at once, since
			// clear() removed them and the driving result takes time to arrive.
			p2 = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
			BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.end);
			OverlayOptions option3 = new MarkerOptions().position(p2).icon(bitmap1);
			mBaidumap.addOverlay(option3);
			MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(p2);    
			mBaidumap.animateMapStatus(u1);
			
			LayoutInflater bfl = getLayoutInflater();
			View view = bfl.inflate(R.layout.daohang_item, null); 
			ImageButton btnDaohang=(ImageButton) view.findViewById(R.id.btn_daohang);
			btnDaohang.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startNavi(); 
				}
			});
			TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
			txtAddress.setText(address); 
			TextView txtName = (TextView) view.findViewById(R.id.txt_name);
			txtName.setText(name); 
			InfoWindow mInfoWindow = new InfoWindow(view, p2, -47);         
			mBaidumap.showInfoWindow(mInfoWindow);
			
			LatLng startPoint = new LatLng(startLat,startLng);
			LatLng endPoint = new LatLng(Double.parseDouble(lat) ,Double.parseDouble(lng));			
			// The reply is handled by onGetDrivingRouteResult.
			mSearch.drivingSearch((new DrivingRoutePlanOption())
					.from(PlanNode.withLocation(startPoint))
					.to(PlanNode.withLocation(endPoint)));
			
		} else if (v.getId() == R.id.transit) {																	//公交
			// The pager shows the previous transit pages until the new result rebuilds them in
			// showGuide.
			viewPager.setVisibility(View.VISIBLE);
			
			imgCar.setBackgroundResource(R.drawable.car);
			imgBus.setBackgroundResource(R.drawable.busset);
			imgWalk.setBackgroundResource(R.drawable.walk);
			
			txtCar.setTextColor(getResources().getColor(R.color.app_gray));
			txtBus.setTextColor(getResources().getColor(R.color.app_blue));
			txtWalk.setTextColor(getResources().getColor(R.color.app_gray));
			slidingDrawer.setVisibility(View.GONE);
			LatLng startPoint = new LatLng(startLat,startLng);
			LatLng endPoint = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
			mSearch.transitSearch(new TransitRoutePlanOption()
			.from(PlanNode.withLocation(startPoint))
			.city(city)
			.to(PlanNode.withLocation(endPoint)));
			
		}  else if (v.getId() == R.id.walk) {																//步行
			viewPager.setVisibility(View.GONE);
			// The drawer is shown now and gets its list from onGetWalkingRouteResult.
			slidingDrawer.setVisibility(View.VISIBLE);
			imgCar.setBackgroundResource(R.drawable.car);
			imgBus.setBackgroundResource(R.drawable.bus);
			imgWalk.setBackgroundResource(R.drawable.walkset);
			
			txtCar.setTextColor(getResources().getColor(R.color.app_gray));
			txtBus.setTextColor(getResources().getColor(R.color.app_gray));
			txtWalk.setTextColor(getResources().getColor(R.color.app_blue));
			
			LatLng startPoint = new LatLng(startLat,startLng);
			LatLng endPoint = new LatLng(Double.parseDouble(lat),Double.parseDouble(lng));
			mSearch.walkingSearch((new WalkingRoutePlanOption())
					.from(PlanNode.withLocation(startPoint))
					.to(PlanNode.withLocation(endPoint)));
		} else if (v.getId() == R.id.img_back) {										//点击返回
			this.finish();
		}
	}
	/**
	 * Rebuilds pageViews from scratch, one mapway_item page per transit line, in the same order as
	 * lineList so page i is line i.
	 */
	private void showGuide(List<TransitRouteLine> lineList) {
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		for (int i = 0; i < lineList.size(); i++) {

			View view = inflater.inflate(R.layout.mapway_item, null);
			TextView txtTitle = (TextView) view.findViewById(R.id.title);
			TextView txtContent = (TextView) view.findViewById(R.id.content);
			TextView txtTime = (TextView) view.findViewById(R.id.time);
			List<TransitRouteLine.TransitStep> listStep = lineList.get(i).getAllStep();
			Log.d("baidu_step", "\u4ea4\u901a\u6362\u4e58\u8bf4\u660e\uff1a\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d\uff1d");
			StringBuffer sb = new StringBuffer();
			StringBuffer sbTransit = new StringBuffer();
			// Collects the entrance titles and the vehicle titles of all steps, each followed by
			// "-"; a step with a null title or null vehicle info adds nothing to that string.
			for (int j = 0; j < listStep.size(); j++) {
				TransitRouteLine.TransitStep step = listStep.get(j);
				if (step.getEntrance().getTitle() != null) {
					sb.append(step.getEntrance().getTitle());
					sb.append("-");
				}	
				if (step.getVehicleInfo() != null) {
					sbTransit.append(step.getVehicleInfo().getTitle());
					sbTransit.append("-");
				}
			}
			pageViews.add(view);	
			// Drops the trailing "-" when the text is longer than 2 chars: vehicle titles K1 and
			// K2 give "K1-K2-", length 6, shown as "K1-K2"; a text of 2 chars or fewer is shown as
			// empty.
			txtTitle.setText(sbTransit.toString().length()>2 ? sbTransit.toString().substring(0, sbTransit.toString().length()-1):"");
			txtContent.setText(sb.toString().length()>2 ? sb.toString().substring(0, sb.toString().length()-1):"");
			// Duration goes through change and the line's total distance through distance, e.g.
			// 2380 m shows as 2.4.
			txtTime.setText(change(lineList.get(i).getDuration())+" | 步行"+distance(lineList.get(i).getDistance())+"公里");				
		}
		// The adapter is set only after pageViews is complete, and the listener gets the same
		// list, so page index and line index match.
		viewPager.setAdapter(new GuidePageAdapter());
		viewPager.setOnPageChangeListener(new GuidePageChangeListener(lineList));
	}	
	/**公交Viewpager适配器*/
	class GuidePageAdapter extends PagerAdapter {
		//页卡总数
		@Override
		public int getCount() {
			// Page count follows pageViews, which must not be null once this adapter is attached.
			return pageViews.size();
		}
		//页卡的视图是否来自对象
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page object is the view itself, as returned by instantiateItem, so identity is
			// the match test.
			return arg0 == arg1;
		}
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		//移除页卡
		@Override
		public void destroyItem(View view, int position, Object object) {
			((ViewPager)view).removeView(pageViews.get(position));				
		}
		@Override
		public Object instantiateItem(View view, int position) {
			//添加页卡
			((ViewPager)view).addView(pageViews.get(position));				
			// Pages are prebuilt, so this only attaches the stored view and returns it as the page
			// key.
			return pageViews.get(position);
		}
		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}
		@Override
		public Parcelable saveState() {
			// No pager state is saved; pages are rebuilt from the next transit result.
			return null;
		}
		@Override
		public void startUpdate(View arg0) {
		}
		@Override
		public void finishUpdate(View arg0) {
		}
	}
	
	class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
		
		List<TransitRouteLine> lineList;
		public GuidePageChangeListener(List<TransitRouteLine> mLineList){
			this.lineList = mLineList;
		}
		@Override
		public void onPageScrollStateChanged(int arg0) {			
		}
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {	
		}
		@Override
		public void onPageSelected(int arg0) {	
			// Selecting a page clears the map and draws that page's line; the destination marker
			// and info window are not redrawn here.
			route = null;
			mBaidumap.clear();
			
			TransitRouteOverlay overlay = new MyTransitRouteOverlay(mBaidumap);
			mBaidumap.setOnMarkerClickListener(overlay);
			overlay.setData(lineList.get(arg0));
			overlay.addToMap();
			overlay.zoomToSpan();
		}
	}
	
	  
	/**侧拉抽屉ListView  Adapter*/
	class WalkListAdapter extends BaseAdapter{
		/**
		 * Taken from the enclosing activity when the adapter is created; the context argument is
		 * not stored.
		 */
		LayoutInflater inflater = getLayoutInflater();
		List<WalkingRouteLine.WalkingStep> walkStepList;
		
		public WalkListAdapter(Context context,List<WalkingRouteLine.WalkingStep> walkStepList){
			this.walkStepList = walkStepList;
		}
		@Override
		public int getCount() {
			return walkStepList.size();
		}

		@Override
		public Object getItem(int position) {
			return walkStepList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so icons set for first or last rows never carry
			// over into a reused row.
			convertView = inflater.inflate(R.layout.map_list_item, null);
			TextView txtDesc = (TextView) convertView.findViewById(R.id.txt_desc);																	//路段说明
			TextView txtDistance = (TextView) convertView.findViewById(R.id.txt_distance);															//直线段距离
			ImageView imgView = (ImageView) convertView.findViewById(R.id.img_desc);
			ImageView imgDistance = (ImageView) convertView.findViewById(R.id.img_distance);
			
			txtDesc.setText(walkStepList.get(position).getInstructions());
			// Step distance is shown in meters, e.g. 120 becomes "120米".
			txtDistance.setText(new StringBuilder().append(walkStepList.get(position).getDistance()).append("米").toString());
			// The first and last rows get the lineicon_2 icon, and the last row also clears its
			// distance image; with a single step only the first-row branch runs.
			if (position == 0) {																												//设置细节图标
				imgView.setImageResource(R.drawable.lineicon_2);
			} else if (position == walkStepList.size()-1) {
				imgDistance.setImageBitmap(null);
				imgView.setImageResource(R.drawable.lineicon_2);
			}
			return convertView;
		}
		
	}
	//定义自己的RouteOverlay 设置定位标志Icon为自己项目图片
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
				// A new descriptor is created from the resource on every call.
				return BitmapDescriptorFactory.fromResource(R.drawable.startingpoint);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.end);
		}
	}
	//定义自己的RouteOverlay 设置定位标志Icon为自己项目图片
	private class MyWalkingRouteOverlay extends WalkingRouteOverlay {
		public MyWalkingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.startingpoint);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.end);
		}
	}
	//定义自己的RouteOverlay 设置定位标志Icon为自己项目图片
	private class MyTransitRouteOverlay extends TransitRouteOverlay {
		public MyTransitRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public BitmapDescriptor getStartMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.startingpoint);
		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
				return BitmapDescriptorFactory.fromResource(R.drawable.end);
		}
	}
	/**   
	 * 百度定位的监听事件
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// 位置更新时会调用
			if (location == null || mMapView == null)
				return;
			// The coordinates are stored before initTime runs, because it reads them to build its
			// searches.
			startLng = location.getLongitude();							//获得经度
			startLat = location.getLatitude();							//获得纬度
			startAddress = location.getAddrStr();
			initTime();
			// Stopping here leaves later route searches using this one fix rather than updated
			// positions.
			mLocClient.stop();
		}

		public void onReceivePoi(BDLocation poiLocation) {

		}
	}
	
	/**米转换为公里*/
	private String distance(double d){
		// Meters to kilometers with one decimal, e.g. 1530 becomes "1.5".
		double b = d / 1000;
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(b);
	}
	
	
	/**秒转化为指定格式*/
	private String change(int second) {
		// Formats a duration in seconds as hours and minutes; seconds never appear in the text.
		// For 3900: temp is 300, h is 1 and d is 5, giving "1小时5分钟". Exactly 3600 is not above
		// 3600, so it gives "60分钟"; 7200 gives "2小时0分钟"; anything under 60 gives an empty string.
		int h = 0;
		int d = 0;
		int s = 0;
		int temp = second % 3600;
		if (second > 3600) {
			h = second / 3600; // 小时
			if (temp != 0) {
				// 小时后面的分钟
				if (temp >= 60) {
					d = temp / 60; // 分钟
					if (temp % 60 != 0) {
						s = temp % 60;
					}
				}
			}
		} else {
			d = second / 60; // 分钟
			if (second % 60 != 0) {
				s = second % 60; // 秒
			}

		}
		String t = "";
		if (h > 0) {
			t = h + "小时" + d + "分钟";
		} else if (d > 0) {
			t = d + "分钟";
		}
		return t;
	}
}
