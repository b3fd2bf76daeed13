/*
 * Holds process-wide state for location and push messaging. onCreate sets up the Baidu map SDK, a
 * LocationClient with MyLocationListener registered, a geofence client and the vibrator, and shows
 * any failure as a long toast. MyLocationListener stores each fix in curLon and curLat, then
 * passes it to the two optional LocationFinishImpl callbacks that other classes assign, such as
 * MyBDLocation setting getAddressImpl. InitService starts the push SDK with a caller's context.
 * The two thread classes post the push client id to server endpoints in the background and discard
 * the reply.
 */
package com.example.activity;

import android.app.Application;
import android.content.Context;
import android.os.Vibrator;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.example.impl.LocationFinishImpl;
import com.example.utils.CommonUtil;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class MainApplication extends Application {
	//定位相关
	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	
	public GeofenceClient mGeofenceClient;

	public Vibrator mVibrator;		//震动
	
	/**
	 * These start at 0 and change only when a non-null fix reaches MyLocationListener, so readers
	 * before the first fix see 0, 0.
	 */
	public double curLon = 0;		//当前位置经纬度
	public double curLat = 0;
	public Gson gson = null;
	public String curAddress = "";	//当前地址
	
	/**
	 * Posted by GetTuisongThread; nothing in this class writes it, so it stays empty unless set
	 * from outside.
	 */
	public String clientId = "";	//个推服务ID
	
	public MainApplication(){
		gson = new Gson();	//初始化gson
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// Each SDK step has its own try block, so a failure in map initialization still lets the
		// location client be created.
		try {
			SDKInitializer.initialize(getApplicationContext());
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		try{
			//初始化定位
			mLocationClient = new LocationClient(getApplicationContext());
			mMyLocationListener = new MyLocationListener();
			// Registering only wires the callback; fixes arrive once something calls start on
			// mLocationClient, which MyBDLocation does.
			mLocationClient.registerLocationListener(mMyLocationListener);
			
			mGeofenceClient = new GeofenceClient(getApplicationContext());
			//震动
			mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
			
		}
		catch(Exception ex){
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	Context mainContext=null;
	public void InitService(Context context){
		mainContext=context;
		try{
			//初始化个推
			
			PushManager.getInstance().initialize(mainContext);
		}
		catch(Exception ex){
			Toast.makeText(mainContext, ex.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	public class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Null fixes are dropped, so curLon and curLat keep their last values.
			if(location==null)
				return;
			try{
				// Coordinates are stored before the callbacks run, because the address callback
				// set by MyBDLocation falls back to geocoding curLat and curLon.
				curLon = location.getLongitude();
				curLat = location.getLatitude();
				
				if(getAddressImpl != null){
					// Each callback has its own try, so an exception in the address callback
					// cannot stop the map position callback.
					try{
						getAddressImpl.SetLocation(location);
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
				
				if(mapSetPosImpl != null){
					try{
						mapSetPosImpl.SetLocation(location);
					}
					catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}
			catch(Exception ex){
				ex.printStackTrace();
			}
		}
	}
	private static final String TAG = "com.example.activity.MainApplication";
	public class GetTuisongThread extends Thread{
		@Override
		public void run(){
			/*设置HTTP请求：*/
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(CommonUtil.serverUrl + "/API/TestGeTuiPublishTransmissionMessage?");

			try{
				//////////////////////准化数据/////////////////////////////////////////
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("clientId",clientId));
				
				post.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
				
				System.out.println("get userinfo to prosess**********"+params.toString());
				
				/////////////////////开始请求////////////////////////////////////
				// 执行请求
				HttpResponse httpResponse = client.execute(post);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
				if (httpResponseCode == HttpStatus.SC_OK) {
					String retSrc = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					// The reply is parsed only as a JSON check; the object is discarded, and a
					// parse error ends in the generic catch.
					new JSONObject(retSrc);
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	//测试推送
	public void TestTuiSong(){
		new GetTuisongThread().start();
	}
	
	public class UpdateClientIDThread extends Thread{
		String cid="";
		public UpdateClientIDThread(String clientId){
			cid=clientId;
		}
		@Override
		public void run(){
			/*设置HTTP请求：*/
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(CommonUtil.serverUrl + "/API/ChangeClientID?");

			try{
				//////////////////////准化数据/////////////////////////////////////////
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				// Id and Password come from LoginFragment's static fields, so they match a user
				// only after a login in this process has filled them.
				params.add(new BasicNameValuePair("Id",""+LoginFragment.userId));
				params.add(new BasicNameValuePair("Password",LoginFragment.password));
				params.add(new BasicNameValuePair("ClientId",cid));
				post.setEntity(new UrlEncodedFormEntity(params,"utf-8"));
				
				System.out.println("get userinfo to prosess**********");
				
				/////////////////////开始请求////////////////////////////////////
				// 执行请求
				HttpResponse httpResponse = client.execute(post);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();
				if (httpResponseCode == HttpStatus.SC_OK) {
					String retSrc = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
					new JSONObject(retSrc);
				}
				
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	//更新后台个推cid
	public void UpdateClientId(String clientId){
		// Returns at once; the request runs on its own thread, and any failure is only printed.
		new UpdateClientIDThread(clientId).start();
		
	}
	//得到地址的接口
	public LocationFinishImpl getAddressImpl = null;
	//设置地图位置变化接口
	public LocationFinishImpl mapSetPosImpl = null;
	
	public MyBDLocation bdLocation = null;
}
