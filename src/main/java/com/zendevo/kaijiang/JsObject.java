/*
 * Acts as the bridge a WebView's JavaScript calls into: each @JavascriptInterface method turns a
 * page call into a native action. Most of these actions start an activity with intent extras.
 * Others start downloads, restart a service, read the location, write the clipboard or send
 * analytics events. Results travel back to the page as "javascript:" URLs, either through App's
 * view (wanpu) or through App.instance.webViewThread (reverseGeoCode). The only state is the
 * Activity passed to the constructor. Location runs as a chain: location checks GPS, GPSLocation
 * reads the last known fix and reverse-geocodes it, and baiduLocation is the fallback at each
 * failure point.
 */
package com.zendevo.kaijiang;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zendevo.kaijiang.activity.AvatarActivity;
import com.zendevo.kaijiang.activity.StartAppActivity;
import com.zendevo.kaijiang.activity.WebViewActivity;
import com.zendevo.kaijiang.entity.TokenDB;
import com.zendevo.kaijiang.multiphotopicker.view.PublishActivity;
import com.zendevo.kaijiang.service.WsService;
import com.zendevo.kaijiang.utils.DeviceInfo;
import com.zendevo.kaijiang.utils.NetUtils;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

public class JsObject {
	
	/**
	 * An Activity rather than a plain Context is needed for overridePendingTransition,
	 * startActivityForResult and getApplication.
	 */
	private Activity mContext;
	public JsObject(Activity context){
		this.mContext = context;
	}

	/**
	* 
	* 描述：处理玩铺头部
	* @return void
	 */
	@JavascriptInterface
	public void wanpu() {
		// Collects device, network and app identifiers and sends them as query parameters on a
		// POST. The request carries a signature built by md5Sign from the app version, channel,
		// udid and timestamp.
		String udid = DeviceInfo.getUUID(mContext);
		String imsi = DeviceInfo.getIMSI(mContext) ;
		String net = NetUtils.getNetType(mContext);
		String app_version = DeviceInfo.getVersionName(mContext);
		String device_name = DeviceInfo.getDeviceModel();
		String os_version = DeviceInfo.getReleaseVersion();
		String channel = DeviceInfo.getChannel(mContext);
		
		WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);  
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();  
		String bssid = wifiInfo.getBSSID();
		
		TelephonyManager tm=(TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);  
		String phoneId=tm.getLine1Number();
		
		// One timestamp is used both inside the signature and as the "v" parameter, so the two
		// stay consistent.
		long stamp = System.currentTimeMillis();
		
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("app_id", Constants.VARS.WANPU_APPID);
		params.addQueryStringParameter("udid", udid);
		params.addQueryStringParameter("imsi", imsi );
		params.addQueryStringParameter("net", net);
		params.addQueryStringParameter("signature", md5Sign(mContext, app_version,channel,udid,stamp));
		params.addQueryStringParameter("app_version", app_version);
		params.addQueryStringParameter("device_type", "Android");
		params.addQueryStringParameter("os_version", os_version);
		params.addQueryStringParameter("channel", channel);
		params.addQueryStringParameter("user_id", Constants.VARS.WANPU_APPID);
		params.addQueryStringParameter("v", String.valueOf(stamp));
		params.addQueryStringParameter("bssid", bssid);
		params.addQueryStringParameter("mobileid", phoneId);
		params.addQueryStringParameter("firstsource", DeviceInfo.getFirstSource(mContext));
		params.addQueryStringParameter("device_name", device_name);
		

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, 
				"http://a.sample.example/I/?method=mc.sys.common.log",
				params, new RequestCallBack<String>() {
				
				@Override
				public void onStart() {
					AppLog.d("wanpu", "conn..." + this.getRequestUrl());
				}
				
				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					AppLog.d("wanpu", current + "/" + total);
				}
				
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					AppLog.d("wanpu", "upload response:" + responseInfo.result);
					// The response reaches the page's handleFirstSource only when the host
					// Activity is an App, and it is escaped so it fits inside the single-quoted
					// argument.
					if( mContext instanceof App ){
						((App)mContext).getAppView().loadUrl("javascript:handleFirstSource('"+escapeJs(responseInfo.result)+"')");
					}
				}
			
				@Override
				public void onFailure(HttpException error, String msg) {
					AppLog.d("wanpu",msg);
				}
		});
		// HttpUtils.send is asynchronous, so the splash screen is hidden right after the request
		// is queued, not when the reply arrives.
		App.instance.hideSplashScreen();
	}

	/**
	* 描述：转义字符串，使其能安全放入单引号包围的JS字符串中
	* @param value
	* @return String
	 */
	private static String escapeJs(String value) {
		// A null value becomes the word null, which ends up as the quoted string 'null' in the
		// generated call.
		if (value == null) {
			return "null";
		}
		// Backslashes are doubled first, so the backslashes added by the later replacements are
		// not doubled again. For example, it's becomes it\'s.
		return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
	}

	/**
	* 
	* 描述：玩铺签名
	* @param @param context
	* @param @param app_version
	* @param @param channel
	* @param @param udid
	* @param @param stamp
	* @param @return
	* @return String
	 */
	private static String md5Sign(Context context, String app_version,
			String channel, String udid, Long stamp) {
		// substring(10,30) keeps 20 hex characters of the app id's MD5, and those characters are
		// hashed again.
		String signAPP = DeviceInfo.MD5encode(DeviceInfo.MD5encode(Constants.VARS.WANPU_APPID).substring(10,30));
		String mdSign = Constants.VARS.WANPU_APPID + app_version + channel + udid + stamp + signAPP;
		// The stamp is appended as decimal digits, and the result is the 20 characters at index 8
		// to 27 of the concatenation's MD5.
		return DeviceInfo.MD5encode(mdSign).substring(8,28);
	}

	/**
	* 
	* 描述：跳转Webview
	* @param @param url
	* @return void
	 */
	@JavascriptInterface
	public void webview(String url) {
		// overridePendingTransition applies the slide animation to the activity start just before
		// it, so it has to come after startActivity.
		Intent intent = new Intent();
		intent.putExtra("url", url);
		intent.setClass(mContext, WebViewActivity.class);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	* 
	* 描述：下载apk
	* @param @param url
	* @return void
	 */
	@JavascriptInterface
	public void downloadApk(String url) {
		// The DownloadApk constructor runs the whole download, so the instance is not kept.
		new DownloadApk(mContext, url);
	}

	/**
	* 
	* 描述：上传头像
	* @param @param token
	* @return void
	 */
	@JavascriptInterface
	public void avatar(String token) {
		// Passes the page's token to AvatarActivity and uses the same slide animation as webview.
		Intent intent = new Intent();
		intent.setClass(mContext, AvatarActivity.class);
		intent.putExtra("token", token);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	* 
	* 描述：声音接口，当前为空实现
	* @param @param content
	* @return void
	 */
	@JavascriptInterface
	public void sound(String content) {
	}

	/**
	* 描述：多图上传
	* @param @param access_token
	* @param @param fid
	* @param @param VersionNum
	* @param @param CodeVer
	* @param @param channelid
	* @return void
	 */
	@JavascriptInterface
	public void pickerMutilPic(String access_token, String fid, String VersionNum, String CodeVer, String channelid) {
		// Forwards the five page strings unchanged as extras under their own names.
		Intent intent = new Intent();
		intent.setClass(mContext, PublishActivity.class);
		intent.putExtra("access_token", access_token);
		intent.putExtra("fid", fid);
		intent.putExtra("VersionNum", VersionNum);
		intent.putExtra("CodeVer", CodeVer);
		intent.putExtra("channelid", channelid);
		mContext.startActivity(intent);
		mContext.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
	}

	/**
	* 
	* 描述：登陆/未登陆
	* @param @param i
	* @return void
	 */
	@JavascriptInterface
	public void isLogin(int i) {
		// The int is stored as a string through TokenDB. Stopping and then starting WsService
		// makes it start fresh instead of leaving a running instance as it was.
		new TokenDB(mContext).saveToken(String.valueOf(i));
		Intent intent = new Intent(mContext, WsService.class);
		mContext.stopService(intent);
		mContext.startService(intent);
	}

	/**
	* 
	* 描述：跳转WPA
	* @param @param qqNum
	* @return void
	 */
	@JavascriptInterface
	public void sendToQQ(String qqNum) {
		// Hands the number to WPAActivity, which handles the rest.
		Intent intent = new Intent();
		intent.setClass(mContext, WPAActivity.class);
		intent.putExtra("qqNum", qqNum);
		mContext.startActivity(intent);
	}

	/**
	* 
	* 描述：百度定位
	* @param
	* @return void
	 */
	@JavascriptInterface
	public void baiduLocation() {
		// Configures the shared LocationClient owned by ZendevoApplication: high accuracy, gcj02
		// coordinates, a 1000 ms scan span, address lookup and GPS on. It then starts the client
		// and requests a fix. Results arrive at whatever listener is registered on that client,
		// not here.
		LocationClientOption option = new LocationClientOption();
		LocationClient mLocationClient = ((ZendevoApplication)mContext.getApplication()).mLocationClient;
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        mLocationClient.setLocOption(option);
		mLocationClient.start();
		mLocationClient.requestLocation();
	}

	/**
	* 
	* 描述：跳转导航
	* @param @param lng
	* @param @param lat
	* @param @param name
	* @param @param address
	* @return void
	 */
	@JavascriptInterface
	public void map(String lng, String lat, String name, String address, String province, String city) {
		// Opens RoutePlanActivity with the coordinates, name, address and city as string extras.
		Intent intent = new Intent();
		intent.setClass(mContext, RoutePlanActivity.class);
		intent.putExtra("lng", lng);
		intent.putExtra("lat", lat);
		intent.putExtra("name", name);
		intent.putExtra("address", address);
		intent.putExtra("city", city);
		mContext.startActivity(intent);
	}

	/**
	* 
	* 描述：GPS定位
	* @return void
	 */
	@JavascriptInterface
	public void GPSLocation() {
		// Any exception in this block, such as a null provider name, falls back to baiduLocation.
		// Passing false to getBestProvider lets it choose a provider that is not currently
		// enabled.
		try {
		    // 获取定位系统服务
		    LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		    // 创建一个criteria对象
		    Criteria criteria = new Criteria();
		    // 设置精细精确度
		    criteria.setAccuracy(Criteria.ACCURACY_FINE);
		    // 设置是否需要返回海拔信息
		    criteria.setAltitudeRequired(true);
		    // 设置是否需要返回方位信息
		    criteria.setBearingRequired(true);
		    // 设置是否允许付费服务
		    criteria.setCostAllowed(false);
		    // 设置中等功耗
		    criteria.setPowerRequirement(Criteria.POWER_MEDIUM);
		    // 根据设置的Criteria对象，获取最符合此标准的provider对象
		    String providerName = locationManager.getBestProvider(criteria,false);
		    // 根据当前provider对象获取最后一次位置信息
		    Location currentLocation = locationManager.getLastKnownLocation(providerName);
		    // 如果位置信息为null，则改用百度定位
		    if (currentLocation != null) {
		    	// Rounds through format and parse to at most six decimals; for example, 31.2304167
		    	// becomes 31.230417.
		    	DecimalFormat df=new DecimalFormat("#.######"); 
		    	double lat = Double.parseDouble(df.format(currentLocation.getLatitude()));
		    	double lng = Double.parseDouble(df.format(currentLocation.getLongitude()));
		    	reverseGeoCode(lat, lng);
		    }else {
		    	baiduLocation();
		    }
		} catch (Exception e) {
			baiduLocation();
		}
	}
	
	/**
	* 
	* 描述：自动定位
	* @param 
	* @return void
	 */
	@JavascriptInterface
	public void location() {
		// If GPS is off, a dialog offers either the location settings screen (request code 0) or,
		// on cancel, Baidu location instead.
		LocationManager loc_manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (loc_manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			GPSLocation();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext); 
			builder.setMessage("需要打开GPS才能定位，现在打开GPS？"); 
			builder.setTitle("提示"); 
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
					mContext.startActivityForResult(intent, 0); 
					dialog.dismiss(); 
				} 
			}); 
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() { 
				public void onClick(DialogInterface dialog, int which) { 
					baiduLocation();
					dialog.dismiss(); 
				} 
			}); 
			builder.create().show(); 
		}
	}
	/**
	 * Reverse-geocodes the given point with a new GeoCoder, which is destroyed on the first
	 * reverse result. A null or failed result returns silently. Otherwise it calls the page's
	 * Global.handleGPSCallBack with province, city, lng and lat, in that order.
	 */
	public void reverseGeoCode(final double lat, final double lng){
		final GeoCoder mSearch = GeoCoder.newInstance();
		ReverseGeoCodeOption option = new ReverseGeoCodeOption();
		option.location(new LatLng(lat, lng));
		mSearch.reverseGeoCode(option);
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			
			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				mSearch.destroy();
				if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				String str="javascript:Global.handleGPSCallBack('"
						+result.getAddressDetail().province
						+"','"
						+result.getAddressDetail().city
						+"','"
						+lng
						+"','"
						+lat
						+"');";
				App.instance.webViewThread(str);
				
			}
			
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				// Forward-geocode results are only logged.
				AppLog.i("===", "onGetGeoCodeResult:"+result.getAddress());
				
			}
		});
				  
	}
	
	@JavascriptInterface
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void clipBord(String content){
		// Above HONEYCOMB the content ClipboardManager is used with label "name"; at HONEYCOMB and
		// below the older text ClipboardManager is used.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) { 
			ClipboardManager c = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
			c.setPrimaryClip(ClipData.newPlainText("name", content)); 
		}else{
			android.text.ClipboardManager c = (android.text.ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE); 
			c.setText(content);
		}
	}
	
	@JavascriptInterface
	public void startApp(String appName,String account){
		// The account is copied to the clipboard first. Two known keys map to a package name and a
		// tip. Any other key leaves both as empty strings, and StartAppActivity is still launched.
		String packageName = "";
		String tips = "";
		clipBord(account);
		if("weixin".equals(appName)){
			packageName = "com.tencent.mm";
			tips = "没有安装微信客户端哦~";
		}
		if("alipay".equals(appName)){
			packageName = "com.eg.android.AlipayGphone";
			tips = "没有安装支付宝客户端哦~";
		}
		Intent intent = new Intent();
		intent.setClass(mContext, StartAppActivity.class);
		intent.putExtra("packageName", packageName);
		intent.putExtra("tips",tips);
		mContext.startActivity(intent);
		
	}
	
	@JavascriptInterface
	public void clickEvent(String eventId,String eventName){
		// Reports an analytics event through MobclickAgent, with eventName passed as the event's
		// label.
		MobclickAgent.onEvent(mContext,eventId,eventName);
	}
	
	@JavascriptInterface
	public void clickEvent(String eventId){
		// The overload without a name reports only the event id.
		MobclickAgent.onEvent(mContext,eventId);
	}

}
