/*
 * Shows a Baidu map centred on the device position and puts a marker on it for each store the
 * server returns. On create it registers a location callback on the application and centres the
 * map on the position stored there. Each of these starts a background POST with the user's id,
 * password and coordinates. The thread passes the JSON reply to the handler, which clears the map
 * and adds one marker per entry of the Data array. The map view's resume, pause and destroy follow
 * the activity's own.
 */
package com.example.map;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.example.activity.LoginFragment;
import com.example.activity.MainApplication;
import com.example.bean.StoreInfo;
import com.example.impl.LocationFinishImpl;
import com.example.utils.CommonUtil;
import com.google.gson.reflect.TypeToken;
import com.valvitro.washpr.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreMapActivity extends Activity {
	private static final String TAG = StoreMapActivity.class.getName();
	MainApplication mainApplication;

	private LatLng ll;
	private MyLocationData locData;
	private MapStatusUpdate u;

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may change the map. Message 1 carries the parsed reply; the empty message 0 sent after every
	 * request matches no case.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject jo = (JSONObject) msg.obj;
					JSONArray ja_stores = jo.getJSONArray("Data");
					// Gson parses the Data array into StoreInfo objects, using the TypeToken to
					// keep the generic List type.
					List<StoreInfo> storeInfos = mainApplication.gson
							.fromJson(ja_stores.toString(),
									new TypeToken<List<StoreInfo>>() {
									}.getType());

					// Markers from an earlier reply are removed first, so each reply replaces the
					// whole set rather than adding to it.
					mBaiduMap.clear();
					for (StoreInfo storeInfo : storeInfos) {
						LatLng point = new LatLng(storeInfo.getLat(),
								storeInfo.getLng());
						BitmapDescriptor bitmap = BitmapDescriptorFactory
								.fromResource(R.drawable.customer);
						OverlayOptions option = new MarkerOptions()
								.position(point).icon(bitmap);
						mBaiduMap.addOverlay(option);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(StoreMapActivity.this, "获取附近洗衣店失败", Toast.LENGTH_LONG).show();
				}
				break;
			}

		}

	};
	MapView mMapView = null;
	BaiduMap mBaiduMap = null;
	float fitZoomLevel = 14;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_bdmap);

			mainApplication = (MainApplication) getApplication();

			findViewById(R.id.iv_back).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							finish();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mMapView = (MapView) findViewById(R.id.bmapView);
			mBaiduMap = mMapView.getMap();

			startBmap();

			SetPosOnBaiduMap(); // 设置地图定位
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	// 设置地图定位
	void SetPosOnBaiduMap() {
		try {
			// 将GPS设备采集的原始GPS坐标转换成百度坐标
			CoordinateConverter converter = new CoordinateConverter();
			converter.from(CoordinateConverter.CoordType.GPS);
			converter.coord(new LatLng(mainApplication.curLat,
					mainApplication.curLon));
			LatLng desLatLng = converter.convert();

			locData = new MyLocationData.Builder().accuracy(0)
					.direction(100).latitude(desLatLng.latitude)
					.longitude(desLatLng.longitude).build();

			mBaiduMap.setMyLocationData(locData);

			// Centres on the converted point at fitZoomLevel, 14, and then fetches stores for that
			// position.
			u = MapStatusUpdateFactory.newLatLngZoom(desLatLng, fitZoomLevel); // 设置地址
			mBaiduMap.animateMapStatus(u);
			new GetNearStoreThread().start();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	private void startBmap() {
		mBaiduMap.setMyLocationEnabled(true);

		// Stored on the application so that a location result can be handed to this screen. Each
		// call moves the location dot, re-centres the map and starts another store request.
		mainApplication.mapSetPosImpl = new LocationFinishImpl() {

			@Override
			public void SetLocation(BDLocation location) {
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.COMMON);
				converter.coord(new LatLng(location.getLatitude(), location
						.getLongitude()));
				LatLng desLatLng = converter.convert();
				locData = new MyLocationData.Builder().accuracy(0)
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100)
						.latitude(desLatLng.latitude)
						.longitude(desLatLng.longitude).build();

				mBaiduMap.setMyLocationData(locData);
				ll = new LatLng(desLatLng.latitude, desLatLng.longitude);

				// The current zoom is kept when the map re-centres. At zoom 16 the map moves to
				// the new point and stays at 16; at 14 it uses fitZoomLevel, which is also 14.
				if (mBaiduMap.getMapStatus().zoom == fitZoomLevel) {
					u = MapStatusUpdateFactory.newLatLngZoom(ll, fitZoomLevel);
				} else {
					u = MapStatusUpdateFactory.newLatLngZoom(ll,
							mBaiduMap.getMapStatus().zoom);
				}
				mBaiduMap.animateMapStatus(u);
				// The request reads its coordinates from mainApplication.curLat and curLon, not
				// from this location object.
				new GetNearStoreThread().start();
			}
		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The MapView gets the destroy, resume and pause calls so the map SDK can follow the
		// activity's lifecycle.
		mMapView.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	/**
	 * Does the network call off the main thread and hands its result back only through handler,
	 * never touching views.
	 */
	class GetNearStoreThread extends Thread {
		@Override
		public void run() {
			HttpClient client = new DefaultHttpClient();
			// The id, password and position go as a URL-encoded form body in UTF-8; the id and
			// password come from static fields of LoginFragment.
			HttpPost post = new HttpPost(CommonUtil.serverUrl + "/API/GetBOByDIstance?");
			try {
				List<NameValuePair> pairs = new ArrayList<NameValuePair>();

				pairs.add(new BasicNameValuePair("id", LoginFragment.userId + ""));
				pairs.add(new BasicNameValuePair("password", LoginFragment.password + ""));
				pairs.add(new BasicNameValuePair("lng", mainApplication.curLon
						+ ""));
				pairs.add(new BasicNameValuePair("lat", mainApplication.curLat
						+ ""));

				post.setEntity(new UrlEncodedFormEntity(pairs, "utf-8"));

				System.out
						.println("get userinfo to prosess**********");
				HttpResponse response = client.execute(post);
				int code = response.getStatusLine().getStatusCode();

				// Only a 200 reply is parsed and sent as message 1; any other status sends nothing
				// except the final empty message.
				if (HttpStatus.SC_OK == code) {
					String result = EntityUtils.toString(response.getEntity(),
							"UTF-8");

					JSONObject jo = new JSONObject(result);

					Message msg = Message.obtain();
					msg.obj = jo;
					msg.what = 1;

					handler.sendMessage(msg);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("11111");
			} finally {
				handler.sendEmptyMessage(0);
			}
		}

	}

}
