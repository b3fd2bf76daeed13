/*
 * A panel view that inflates the navigation drawer layout into itself, shows the user's name and
 * phone, and turns taps on its rows into screen changes. Every constructor ends in init, which
 * reads the name and phone from LoginFragment's static fields once, so later changes there appear
 * only in a newly built view. onClick opens the matching activity for each row. The exit row
 * clears those static user fields, saves isLogin as false in the Save preferences, opens
 * LoginActivity and finishes the host activity.
 */
package com.valvitro.washpr.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.activity.AboutWashPR;
import com.example.activity.AddressManagerActivity;
import com.example.activity.LoginActivity;
import com.example.activity.LoginFragment;
import com.example.activity.OrderManagerActivity;
import com.example.map.StoreMapActivity;
import com.valvitro.washpr.R;

public class UserCenterView extends RelativeLayout implements View.OnClickListener,View.OnTouchListener{
	private Context context;
	SharedPreferences sharedPreferences;
	
	private static final String NET_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private static final int DISMISS = 100;
	private Handler handler;
	/**
	 *地址管理
	 */
	public LinearLayout ll_address_manager;
	
	/**
	 *订单管理
	 */
	public LinearLayout ll_order_manager;
	
	/**
	 *店铺地图
	 */
	public LinearLayout ll_map;
	
	/**
	 *关于
	 */
	public LinearLayout ll_about;
	
	/**
	 * 用户名
	 */
	public TextView tv_username;
	
	/**
	 * 用户电话号码
	 */
	public TextView tv_userphone;
	
	/**
	 *用户价格
	 */
	public TextView tv_price;
	
	/**
	 * 退出按钮
	 */
	private LinearLayout ll_exit;
	String name;
	String userPhone;
	int userPrice;
	public UserCenterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public UserCenterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public UserCenterView(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * The layout is inflated without a parent, so its root's own size attributes are dropped and
	 * addView applies RelativeLayout's defaults. All five rows send their clicks to this view's
	 * onClick.
	 */
	private void init(Context context) {
		this.context = context;
		sharedPreferences=context.getSharedPreferences("Save", Context.MODE_PRIVATE);
		View root = LayoutInflater.from(context).inflate(R.layout.fragment_navigation_drawer,null);
		ll_address_manager=(LinearLayout)root.findViewById(R.id.ll_address_manager);
		ll_order_manager=(LinearLayout)root.findViewById(R.id.ll_order_manager);
		ll_map=(LinearLayout)root.findViewById(R.id.ll_map);
		ll_about=(LinearLayout)root.findViewById(R.id.ll_about);
		tv_username=(TextView)root.findViewById(R.id.tv_usernmae);
		tv_userphone=(TextView)root.findViewById(R.id.tv_userphone);
		ll_exit=(LinearLayout)root.findViewById(R.id.ll_exit);
		tv_username.setText(LoginFragment.userName);
		tv_userphone.setText(LoginFragment.phoneNum);
		ll_address_manager.setOnClickListener(this);
		ll_order_manager.setOnClickListener(this);
		ll_map.setOnClickListener(this);
		ll_about.setOnClickListener(this);
		ll_exit.setOnClickListener(this);
		addView(root);
		
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg)
			{   
				switch(msg.what)
				{	
				case DISMISS:
					break;
				}		
			}
		};
	}
	

	
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	protected void onDetachedFromWindow() {
		// Drops the handler reference when the view leaves the window.
		handler=null;
		super.onDetachedFromWindow();
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Masking with ACTION_MASK strips the pointer index bits, so a second finger going down
	 * matches ACTION_POINTER_DOWN. Returns false in every case, so the event is never consumed
	 * here.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		int action=event.getAction();
		switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_MOVE:
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//地址管理
		case R.id.ll_address_manager:
			context.startActivity(new Intent(context,AddressManagerActivity.class));
			break;
		//订单管理	
		case R.id.ll_order_manager:
			context.startActivity(new Intent(context,OrderManagerActivity.class));
			break;
		//店铺地图
		case R.id.ll_map:
			context.startActivity(new Intent(context,StoreMapActivity.class));
			break;
		//关于	
		case R.id.ll_about:
			context.startActivity(new Intent(context,AboutWashPR.class));
			break;
		//退出
		case R.id.ll_exit:
			//初始化用户所有信息	
			LoginFragment.userId=0;
			LoginFragment.password="";
			LoginFragment.phoneNum="";
			LoginFragment.userId=0;
			LoginFragment.userName="";
			//更新登录状态为false
			SharedPreferences.Editor localEditor=sharedPreferences.edit();
			localEditor.putBoolean("isLogin", false);
			// commit writes synchronously, so isLogin is stored as false before the login screen
			// starts.
			localEditor.commit();	

			// The cast requires the view to sit in an Activity, otherwise it throws
			// ClassCastException; finishing that activity removes the screen hosting this panel,
			// so back does not return to it.
			context.startActivity(new Intent(context,LoginActivity.class));
			((Activity)context).finish();
			break;
		default:
				break;
		}
	}

	
}
