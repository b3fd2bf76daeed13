/*
 * Keeps MainApplication.curAddress current. It configures the shared LocationClient, installs a
 * getAddressImpl callback that takes each fix's address or else asks the Geocoder, and starts the
 * client.
 */
package com.example.activity;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.example.impl.LocationFinishImpl;
import com.valvitro.washpr.Listview_ViewPager;

import java.io.IOException;
import java.util.List;

//本类负责定位并获取地址，通过LocationFinishImpl接口更新当前地址
public class MyBDLocation{
	//本类的初始化必须在百度地图定位sdk初始化完之后
	
	Geocoder geocoder = null;
	LocationClient locationClient = null;
	//百度地图定位参数
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor=  "gcj02";
	
	//系统全局变量
	public MainApplication mainApplication = Listview_ViewPager.mainApplication;
	
	public MyBDLocation(Context context){
		geocoder = new Geocoder(context);
		locationClient = mainApplication.mLocationClient;
		
		InitLocation();
		mainApplication.getAddressImpl = new LocationFinishImpl() {
			
			@Override
			public void SetLocation(BDLocation location) {
				String addr  = location.getAddrStr();
				// Addresses of three characters or fewer count as missing: a 3-character address
				// falls through to the Geocoder, which is asked for up to 5 matches at the stored
				// coordinates, and only the first line of the first match is used.
				if(addr != null && addr.length() > 3)
				{
					mainApplication.curAddress = addr;
				}
				else
				{
					List<Address> mlocation = null;
					try {
						mlocation = geocoder.getFromLocation(
								mainApplication.curLat, mainApplication.curLon, 5);  
					} catch (IOException e) {
						e.printStackTrace();
					} 
					if(mlocation != null && mlocation.size() > 0){
						Address address = mlocation.get(0);  
						mainApplication.curAddress  = address.getAddressLine(0);
					}
				}
			}
		};
		// InitLocation runs before start, so the first request already uses these options.
		locationClient.start();
	}
	
	private void InitLocation(){
    	LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		
		// Requests a fix every 5000 ms; setIsNeedAddress asks for getAddrStr to be filled.
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
    }
}
