/*
 * Home screen that places an auto-scrolling banner pager as the header of a list and adds buttons
 * for pricing, joining, nearby-store lookup, sharing and a sliding side menu. onStart wires up the
 * application object and device location: the best enabled provider's last fix, later listener
 * updates or a background poller feed SaveLoc, which stores coordinates and a reverse-geocoded
 * address on the shared MainApplication. The wash button starts a worker thread that posts the
 * user's id, password and current coordinates to the server. The main-thread handler then turns
 * the reply into the global store list before opening the order screen. onPause stops scrolling
 * and location updates, and onResume restarts both.
 */
package com.valvitro.washpr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.baidu.mapapi.utils.CoordinateConverter;
import com.example.activity.ChooseClothTypeActivity;
import com.example.activity.CreatOrderActivity;
import com.example.activity.LoginFragment;
import com.example.activity.MainApplication;
import com.example.activity.MyBDLocation;
import com.example.activity.WashGlobalData;
import com.example.bean.StoreInfo;
import com.example.impl.DialogImpl;
import com.example.utils.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.valvitro.slidingtab.widget.ImagePagerAdapter;
import com.valvitro.washpr.update.UpdateManager;
import com.valvitro.washpr.view.MyDialog;
import com.valvitro.washpr.view.UserCenterView;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class Listview_ViewPager extends Activity {
	private final static String TAG = Listview_ViewPager.class.getName();
	private AutoScrollViewPager viewpa;
	/**
	 * Banner entries: each map holds a drawable id under img and a number from 1 to 3 under text,
	 * and ImagePagerAdapter receives the whole list.
	 */
	private List<HashMap<String, Integer>> imageIdList;
	private ArrayList<String> arrayList;
	private ListView my_listview;
	private MyAdapter adapter;
	private View headerView;
	private LinearLayout viewGroup;
	/**
	 * Dot indicators, one per banner entry; onPageSelected keeps exactly one of them white.
	 */
	private ImageView[] imageViews;
	/**
	 * Static and assigned in onStart; SaveLoc, the store-lookup thread and the handler read it, so
	 * they rely on onStart having run first.
	 */
	public static MainApplication mainApplication;
	private Address address;
	private Button btn_wash;
	ImageView iv_menu;
	public SlidingMenu mSlidingMenu;
	LocationManager lm;
	LocationListener locListener;
	MyDialog myDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listview_viewpager);
		UpdateManager umgr = new UpdateManager(Listview_ViewPager.this);
		umgr.checkUpdate();
		setSlidingMenu();
		initView();
		arrayList = new ArrayList<String>();
		imageIdList = new ArrayList<HashMap<String, Integer>>();
		HashMap<String, Integer> array1 = new HashMap<String, Integer>();
		array1.put("img", R.drawable.bg_banner);
		array1.put("text", 1);
		HashMap<String, Integer> array2 = new HashMap<String, Integer>();
		array2.put("img", R.drawable.bg_banner2);
		array2.put("text", 2);
		HashMap<String, Integer> array3 = new HashMap<String, Integer>();
		array3.put("img", R.drawable.bg_banner3);
		array3.put("text", 3);
		imageIdList.add(array1);
		imageIdList.add(array2);
		imageIdList.add(array3);
		my_listview = (ListView) findViewById(R.id.my_listview);
		adapter = new MyAdapter();
		headerView = this.getLayoutInflater().inflate(R.layout.my_viewpager,
				null);
		viewpa = (AutoScrollViewPager) headerView.findViewById(R.id.viewpager);
		// The dot array is sized from imageIdList, so the banner list must be filled before this
		// point.
		imageViews = new ImageView[imageIdList.size()];
		viewGroup = (LinearLayout) headerView.findViewById(R.id.viewGroup);

		for (int i = 0; i < imageIdList.size(); i++) {
			imageViews[i] = new ImageView(Listview_ViewPager.this);

			imageViews[i]
					.setLayoutParams(new ViewGroup.LayoutParams(16, 16));

			// The first dot starts white because the pager below starts on an item that maps to
			// banner 0.
			if (i == 0) {
				imageViews[i].setBackgroundResource(R.drawable.white);
			} else {
				imageViews[i].setBackgroundResource(R.drawable.black);
			}
			viewGroup.addView(imageViews[i]);
		}
		// Added as a non-selectable header before setAdapter is called, an order older ListView
		// versions require, so the banner scrolls with the list.
		my_listview.addHeaderView(headerView, null, false);
		
		// A single banner gets no looping or auto-scroll; with more than one, the pager loops and
		// advances every 5000 ms.
		if (imageIdList.size() == 1) {
			viewpa.setAdapter(new ImagePagerAdapter(this, imageIdList)
					.setInfiniteLoop(false));
		} else {
			viewpa.setAdapter(new ImagePagerAdapter(this, imageIdList)
					.setInfiniteLoop(true));
			viewpa.setInterval(5000);
			viewpa.startAutoScroll();
			// Starting far into the looped range lets the user swipe backwards at once; with 3
			// banners the item is 30000, and 30000 % 3 = 0 matches the first white dot.
			viewpa.setCurrentItem(imageIdList.size() * 10000);
		}
		viewpa.setOnPageChangeListener(new MyOnPageChangeListener());
		viewpa.setBorderAnimation(true);

		my_listview.setAdapter(adapter);

		myDialog = new MyDialog(this);
	}
	
	Button btnPrice = null;
	Button btnJoin = null;
	private void initView() {
		btnPrice = (Button) findViewById(R.id.btn_price);
		btnJoin = (Button) findViewById(R.id.btn_join);
		
		// Acts on ACTION_DOWN: it swaps to the pressed background and, if a network is available,
		// opens ChooseClothTypeActivity; ACTION_UP restores the normal background.
		btnPrice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view.setBackgroundResource(R.drawable.btn_price_push);
					if (!CommonUtil.isNetworkAvailable(Listview_ViewPager.this)) {
						Toast.makeText(Listview_ViewPager.this, "无网络连接，请检查网络连接",
								Toast.LENGTH_LONG).show();
					} else {
						startActivity(new Intent(Listview_ViewPager.this,
								ChooseClothTypeActivity.class));
					}
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view.setBackgroundResource(R.drawable.btn_price);
				}
				 // Returning false leaves the event to the button's own touch handling.
				 return false; 
			}
		});
		
		// Uses the same pressed and released backgrounds as the price button, but pressing only
		// shows a toast.
		btnJoin.setOnTouchListener(new View.OnTouchListener() {
			@Override
		 	public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					view.setBackgroundResource(R.drawable.btn_join_push);
					Toast.makeText(Listview_ViewPager.this, "尚未开放",
							Toast.LENGTH_LONG).show();
				}else if(event.getAction() == MotionEvent.ACTION_UP){
					view.setBackgroundResource(R.drawable.btn_join);
				}
				 return false; 
			}
		});
		
		btn_wash = (Button)findViewById(R.id.btn_wash);
		btn_wash.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!CommonUtil.isNetworkAvailable(Listview_ViewPager.this)) {
					Toast.makeText(Listview_ViewPager.this, "无网络连接，请检查网络连接",
							Toast.LENGTH_LONG).show();
				} else {
					// The dialog stays up until the handler receives message 0 or 1 from
					// GetNearStoreThread.
					myDialog.showLoadingdlg("获取附近洗衣店...");
					new GetNearStoreThread().start();
				}
			}
		});

		iv_menu = (ImageView) findViewById(R.id.iv_menu);
		iv_menu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mSlidingMenu.showMenu();
			}
		});

		ImageView iv_share = (ImageView) findViewById(R.id.iv_share);
		iv_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				showShare();
			}
		});
	}
	
    private void showShare() {
		 // Builds a one-key share sheet with the app name as notification and site, a fixed title,
		 // text, comment and links, and an icon image from the server; the SDK is initialised on
		 // every call before the sheet is built.
		 ShareSDK.initSDK(this);
		 OnekeyShare oks = new OnekeyShare();
		 oks.disableSSOWhenAuthorize(); 
		 oks.setNotification(R.drawable.icon, getString(R.string.app_name));
		 oks.setTitle("泰洁洗衣");
		 oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.valvitro.washpr");
		 oks.setText("泰洁洗衣，给您带来不一样的质量保障和信誉保障，快让小伙伴们一起来洗洗吧。http://a.app.qq.com/o/simple.jsp?pkgname=com.valvitro.washpr");
		 oks.setImageUrl(CommonUtil.serverUrl + "/img/icon.png");
		 oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.valvitro.washpr");
		 oks.setComment("快让朋友们一起来洗洗吧");
		 oks.setSite(getString(R.string.app_name));
		 oks.setSiteUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.valvitro.washpr");
		 oks.show(this);
	 }
	
	@Override
	protected void onStart() {
		super.onStart();
        // Assigned here rather than in onCreate, so the static reference is refreshed on every
        // start.
        mainApplication=(MainApplication) this.getApplication();
    	mainApplication.InitService(this);
    	try {
			// A failure while creating the location helper is shown as a toast with its message
			// but does not stop the provider setup below.
			mainApplication.bdLocation=new MyBDLocation(this);
		} catch (Exception ex) {
			ex.printStackTrace();
			Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
		}
    	
		try {
			locListener = new BynLocationListener();
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE); 
			// providerWorking guards the setup, so criteria, provider choice and the first fix run
			// only until one provider is registered; later starts skip it and rely on onResume to
			// re-register.
			if(!providerWorking){
				try{
					Criteria criteria = new Criteria();
					criteria.setAccuracy(Criteria.ACCURACY_COARSE);   
					criteria.setAltitudeRequired(false);   
					criteria.setBearingRequired(false);   
					criteria.setCostAllowed(true);   
					criteria.setPowerRequirement(Criteria.POWER_HIGH);
					criteria.setSpeedRequired(false);
					
					// The true argument restricts the choice to enabled providers; the provider
					// picked from these coarse, high-power, cost-allowed criteria is used for
					// every later lookup.
					bestProvider = lm.getBestProvider(criteria, true); 
					if(lm.isProviderEnabled(bestProvider)){
						location = lm.getLastKnownLocation(bestProvider);
						// A cached fix is saved at once; if there is none, GetLocationRun polls in
						// the background until one appears.
						if(location != null){
							SaveLoc(location);
						}
						else{
							try{
								threadGetLocationThread = new Thread(new GetLocationRun());    
								threadGetLocationThread.start();
							}
							catch(Exception ex)
							{
								ex.printStackTrace();
							}
						}
						// Zero minimum time and distance ask for every update the provider
						// delivers.
						lm.requestLocationUpdates(bestProvider, 0, 0, locListener);
						providerWorking =true;
					}
				}
				catch(Exception ex)
				{
					Log.e("com.valvitro.washpr.Listview_ViewPager",ex.toString());
				}
			}
		}
		catch(Exception ex)
		{
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		try
		{
			// Stops the banner and removes the listener so no updates arrive while the screen is
			// paused.
			viewpa.stopAutoScroll();
			if(lm!=null)
				lm.removeUpdates(locListener);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Interrupting the poller ends its sleep with InterruptedException, which makes
		// GetLocationRun return.
		if (threadGetLocationThread != null) {
			threadGetLocationThread.interrupt();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the banner scrolling stopped in onPause, unless there is only one banner.
		if (imageIdList.size() == 1) {
			viewpa.stopAutoScroll();
		} else {
			viewpa.startAutoScroll();
		}
		// Resets a static field on the order screen each time this screen comes back to the front.
		CreatOrderActivity.type = 0;
		try {
			// Re-registers the listener removed in onPause and saves any newer cached fix; any
			// exception from these provider calls is swallowed.
			if(lm.isProviderEnabled(bestProvider)){
				Location location = lm.getLastKnownLocation(bestProvider);
				if(location != null){
					SaveLoc(location);
				}
				lm.requestLocationUpdates(bestProvider, 0, 0, locListener);
			}
		} catch (Exception e) {
		}
	}

	private void setSlidingMenu() {
		mSlidingMenu = new SlidingMenu(this);
		mSlidingMenu.setMode(SlidingMenu.LEFT);
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		mSlidingMenu.setShadowDrawable(R.drawable.shadow);
		mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mSlidingMenu.setFadeDegree(0.35f);
		mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		// Overrides the TOUCHMODE_FULLSCREEN set above, so only a swipe from the screen edge opens
		// the menu.
		mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlidingMenu.setMenu(new UserCenterView(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back opens a confirmation dialog whose confirm callback finishes the activity, while its
		// cancel callback does nothing; the method returns false for every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyDialog myDialog = new MyDialog(this);
			myDialog.showPromptdlg("确认退出嘀嗒洗衣？", new DialogImpl() {
				@Override
				public boolean determine(Object data) {
					Listview_ViewPager.this.finish();
					return false;
				}

				@Override
				public boolean cancel(Object data) {
					return false;
				}
			}, "确定", "取消");
		}
		return false;
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int index) {
			// The looped pager reports large indices, so the modulo maps them onto the banner
			// list; with 3 banners, page 30001 gives dot 1.
			index = index % imageIdList.size();
			for (int i = 0; i < imageViews.length; i++) {
				imageViews[index].setBackgroundResource(R.drawable.white);
				if (index != i) {
					imageViews[i].setBackgroundResource(R.drawable.black);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	/**
	 * Shows each string of arrayList in the textView1 of a list_item row and inflates a new row
	 * only when no recycled view is passed in.
	 */
	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return arrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(Listview_ViewPager.this)
						.inflate(R.layout.list_item, null);
			}
			TextView textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			String str = arrayList.get(position);
			textView1.setText(str);
			return convertView;
		}

	}
	
 	/**
 	 * Runs off the main thread because the HTTP call blocks. It posts id, password, lng and lat as
 	 * a UTF-8 form to GetBOByDIstance and, on HTTP 200, sends the parsed JSON as message 1. The
 	 * finally block always sends message 0 as well, so the loading dialog closes after a failed
 	 * request, a non-200 status or bad JSON; after a success, message 1 is queued before 0.
 	 */
 	class GetNearStoreThread extends Thread {
 		@Override
 		public void run() {
 			HttpClient myClient = new DefaultHttpClient();
 			HttpPost myPost = new HttpPost(CommonUtil.serverUrl + "/API/GetBOByDIstance?");
 			try {
 				List<NameValuePair> params = new ArrayList<NameValuePair>();
 				// Each value is concatenated with an empty string, so a null field is sent as the
 				// text null.
 				params.add(new BasicNameValuePair("id", LoginFragment.userId
 						+ ""));
 				params.add(new BasicNameValuePair("password",
 						LoginFragment.password + ""));
 				params.add(new BasicNameValuePair("lng",
 						mainApplication.curLon + ""));
 				params.add(new BasicNameValuePair("lat",
 						mainApplication.curLat + ""));
 				myPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
 				HttpResponse myResp = myClient.execute(myPost);
 				int ret = myResp.getStatusLine().getStatusCode();
 				if (HttpStatus.SC_OK == ret) {
 					String reslut = EntityUtils.toString(myResp.getEntity(),
 							"UTF-8");
 					JSONObject jsonObject = new JSONObject(reslut);
 					Message message = Message.obtain();
 					message.obj = jsonObject;
 					message.what = 1;
 					handler.sendMessage(message);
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
 	
 	/**
 	 * Created as a field on the main thread, so handleMessage runs there and can update views and
 	 * start activities for messages posted by the worker.
 	 */
 	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					JSONObject jsonObject = (JSONObject) msg.obj;
					// Reads the Data array and converts it through Gson into StoreInfo objects
					// stored globally; any parse error stores null instead, and the order screen
					// is opened either way.
					JSONArray jArray = jsonObject.getJSONArray("Data");
					Gson gson = mainApplication.gson;
					List<StoreInfo> storeInfos = gson.fromJson(
							jArray.toString(), new TypeToken<List<StoreInfo>>() {
							}.getType());
					WashGlobalData.getInstance().storeInfos = storeInfos;
				} catch (Exception e) {
					e.printStackTrace();
					WashGlobalData.getInstance().storeInfos = null;
				}
				
				try {
					startActivity(new Intent(Listview_ViewPager.this,
							CreatOrderActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
				myDialog.dismissLoadingdlg();
				break;
			case 0:
				myDialog.dismissLoadingdlg();
				break;
			}
		}
	};
	
	/**
	 * Shared location state: set in onStart and read in onResume, with bestProvider also read by
	 * the polling thread; the empty string stays until a provider is chosen.
	 */
	boolean providerWorking=false;
	String bestProvider="";
	private class BynLocationListener implements LocationListener {

		@Override
		public void onProviderDisabled(String arg0) {
			Log.d(TAG, "onProviderDisabled. ");
		}
	
		@Override
		public void onProviderEnabled(String arg0) {
			Log.d(TAG, "onProviderEnabled. ");
		}
	
		@Override
		public void onLocationChanged(Location loc) {
			Log.d(TAG, "onLocationChanged. loc: "+loc);
			// A null location only produces a toast, and only non-null fixes reach SaveLoc.
			if(loc!=null){
				SaveLoc(loc);
			}else{
				Toast.makeText(Listview_ViewPager.this, "loc null", Toast.LENGTH_LONG).show();
			}
		}
	
		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
			Log.d(TAG, "onStatusChanged. ");
		}
	}
	/**
	 * Written by onStart and by the polling thread; GetLocationRun only logs the fix and does not
	 * call SaveLoc.
	 */
	Location location=null;
	Thread threadGetLocationThread = null;

	// Polls the provider once a second until a last known location exists or the screen is destroyed.
	class GetLocationRun implements Runnable {
	
		@Override
		public void run() {
			for (;;) {
                  location = lm.getLastKnownLocation(bestProvider);
	              if(location != null){
	                   Log.d("Location", "Latitude: "+location.getLatitude());
	                   Log.d("Location", "location: "+location.getLongitude());
	                  break;
	              }else{
	                   Log.d("Location", "Latitude: 0");
	                   Log.d("Location", "location: 0");
	              }
	              try {
						Thread.sleep(1000);
		          } catch (InterruptedException e) {
		                Log.e("Location", "interrupted");
		                return;
		          }
	          }
		}
	}
	           
    void SaveLoc(Location loc)
    {
    	// Coordinates are stored before geocoding, so they update even when the address lookup
    	// throws.
    	mainApplication.curLon=loc.getLongitude(); 
    	mainApplication.curLat=loc.getLatitude();
    	CoordinateConverter converter = new CoordinateConverter();
    	converter.from(CoordinateConverter.CoordType.GPS);
    	Geocoder gc = new Geocoder(this);
    	try { 
    		// Asks for at most 5 candidate addresses for the saved latitude and longitude.
    		List<Address> addresses = gc.getFromLocation(mainApplication.curLat, mainApplication.curLon, 5);
    		String addressTemp = "";
    		if(addresses != null && addresses.size() > 0){
    			addressTemp = addresses.get(0).getAddressLine(0)==null?"":addresses.get(0).getAddressLine(0);
    			// Starts from the first result's line and, while the best line so far has 10
    			// characters or fewer, takes any longer later line; for example, lines of 6 then
    			// 12 characters yield the 12-character line, and the next pass stops the scan.
    			for( int i = 1 ; i < addresses.size() ; i++){
    				Address _addr = addresses.get(i);
    				if(addressTemp.length() > 10) break;
    				String _addrItem = _addr.getAddressLine(0)==null?"":_addr.getAddressLine(0);
    				if(_addrItem.length() > addressTemp.length())
    					addressTemp = _addrItem;
    			}
    			// The stored address is replaced only by a line over 10 characters or one longer
    			// than the current address, so a short new result never overwrites a longer stored
    			// one.
    			if(addressTemp.length() > 10 || addressTemp.length() > mainApplication.curAddress.length()){
    				mainApplication.curAddress=addressTemp;
    			}
    		}
    	} catch (Exception e) {
		    e.printStackTrace();
	    }
	}
}
