/*
 * Collects an order's serving store, pick-up and delivery addresses and times, and submits them
 * with ChooseWashActivity's chosen items to the server's CreateOrder call. Two worker threads do
 * the network calls: one fetches the address list on start and one posts the order on submit. Both
 * report back by message code to handler, which runs on the main thread. Chosen addresses are kept
 * as objects but are re-matched by id against the shared addressList whenever it may have changed,
 * and showChoices does both the matching and the display. Success clears ChooseWashActivity's
 * shared selection and sets type to 1.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.AddressInfo;
import com.example.bean.DetailBean;
import com.example.bean.Order;
import com.example.bean.StoreInfo;
import com.example.impl.DialogImpl;
import com.example.utils.CommonUtil;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.DateTimeDialog;
import com.valvitro.washpr.view.MyDialog;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Places an order: the serving store, pick-up and delivery address and time, and the items chosen
 * in ChooseWashActivity.
 */
public class CreatOrderActivity extends Activity implements View.OnClickListener {
	/** 1 once an order is placed: the choose screens then close themselves on return. */
	public static int type = 0;
	/** The user's addresses; AddressManagerActivity replaces them when it saves for an order. */
	public static List<AddressInfo> addressList = new ArrayList<AddressInfo>();
	/**
	 * Used both to display the time fields and to build the order's time strings, so what is shown
	 * and what is sent have the same minute-precision form.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
	TextView tv_store, tv_pickup_address, tv_delivery_address, tv_pickup_time, tv_delivery_time;
	/**
	 * Defaults to the first of WashGlobalData's stores; it stays null if there are none, and then
	 * tapping the store field does nothing.
	 */
	StoreInfo storeInfo;
	/**
	 * Held as objects but re-resolved by id in showChoices, so either may turn null when
	 * addressList no longer has its id.
	 */
	AddressInfo pickUpAddress, deliveryAddress;
	/**
	 * Null until chosen; while null, each is shown and submitted as an empty string.
	 */
	Date pickUpTime, deliveryTime;
	MyDialog myDialog;
	/**
	 * Set by SubmitOrderThread just before it sends message 3, which shows it.
	 */
	String errMSG;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatorder);
		myDialog = new MyDialog(this);
		tv_store = (TextView) findViewById(R.id.tv_store);
		tv_pickup_address = (TextView) findViewById(R.id.tv_pickup_address);
		tv_delivery_address = (TextView) findViewById(R.id.tv_delivery_address);
		tv_pickup_time = (TextView) findViewById(R.id.tv_pickup_time);
		tv_delivery_time = (TextView) findViewById(R.id.tv_delivery_time);
		for (int id : new int[] { R.id.iv_back, R.id.tv_store, R.id.tv_pickup_address,
				R.id.tv_delivery_address, R.id.tv_pickup_time, R.id.tv_delivery_time, R.id.btn_submit }) {
			findViewById(id).setOnClickListener(this);
		}
		List<StoreInfo> storeInfos = WashGlobalData.getInstance().storeInfos;
		if (storeInfos != null && !storeInfos.isEmpty()) {
			storeInfo = storeInfos.get(0);
			tv_store.setText(storeInfo.getName());
		}
		((TextView) findViewById(R.id.tv_count)).setText(ChooseWashActivity.totalcount + "");
		((TextView) findViewById(R.id.tv_moneytotal)).setText(ChooseWashActivity.totalmoney + "");
		// The fetched list arrives as message 1 and replaces addressList.
		new GetAddressThread().start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning from another screen, such as AddressManagerActivity, which can replace
		// addressList, re-matches and redraws the choices.
		showChoices();
	}

	/**
	 * Finds the entry in the current addressList with address's id, so edited text shows; returns
	 * null for a null address, an empty list or an id no longer in the list.
	 */
	private AddressInfo inList(AddressInfo address) {
		for (AddressInfo a : addressList) {
			if (address != null && a.getId() == address.getId()) {
				return a;
			}
		}
		return null;
	}

	private void showChoices() {
		// Both addresses are re-matched before display, since addressList may have been replaced
		// after they were picked.
		pickUpAddress = inList(pickUpAddress);
		deliveryAddress = inList(deliveryAddress);
		tv_pickup_address.setText(pickUpAddress == null ? "" : pickUpAddress.getAddress());
		tv_delivery_address.setText(deliveryAddress == null ? "" : deliveryAddress.getAddress());
		tv_pickup_time.setText(pickUpTime == null ? "" : format.format(pickUpTime));
		tv_delivery_time.setText(deliveryTime == null ? "" : format.format(deliveryTime));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_store:
			if (storeInfo != null) {
				GetServiceStoreInfoActivity.storeInfo = storeInfo;
				startActivity(new Intent(this, GetServiceStoreInfoActivity.class));
			}
			break;
		case R.id.tv_pickup_address:
		case R.id.tv_delivery_address:
			// The dialog lists addresses in addressList order, so the position it reports indexes
			// the same list in Choice.determine.
			String[] addresses = new String[addressList.size()];
			for (int i = 0; i < addresses.length; i++) {
				addresses[i] = addressList.get(i).getAddress();
			}
			myDialog.showListdlg(v == tv_pickup_address ? "取件地址" : "送件地址", addresses, new Choice(v));
			break;
		case R.id.tv_pickup_time:
		case R.id.tv_delivery_time:
			Date current = v == tv_pickup_time ? pickUpTime : deliveryTime;
			// The time dialog opens on the field's current choice, or on now if there is none.
			new DateTimeDialog(this).ShowDialog(v == tv_pickup_time ? "取件时间" : "送件时间",
					current == null ? new Date() : current, new Choice(v));
			break;
		case R.id.btn_submit:
			myDialog.showLoadingdlg("提交订单中...");
			// Every path of the thread sends a message, and handler dismisses the loading dialog
			// on any message.
			new SubmitOrderThread().start();
			break;
		}
	}

	/** Takes what a dialog chose for the field v: an address's list position, or a time. */
	class Choice implements DialogImpl {
		/**
		 * The field that opened the dialog; determine compares it against the fields, and anything
		 * other than the two address fields and the pick-up time is treated as the delivery time.
		 */
		final View v;

		Choice(View v) {
			this.v = v;
		}

		@Override
		public boolean determine(Object data) {
			// Returning true closes the dialog; data is an Integer position for the address fields
			// and a Date for the time fields, and a value of the other type fails the cast.
			if (v == tv_pickup_address) {
				pickUpAddress = addressList.get((Integer) data);
			} else if (v == tv_delivery_address) {
				deliveryAddress = addressList.get((Integer) data);
			} else if (v == tv_pickup_time) {
				pickUpTime = (Date) data;
			} else {
				deliveryTime = (Date) data;
			}
			showChoices();
			return true;
		}

		@Override
		public boolean cancel(Object data) {
			// Cancelling leaves every choice unchanged.
			return false;
		}
	}

	/**
	 * Created on the main thread, so its messages run there: 1 carries the address list, 2 means
	 * the order was accepted, 3 shows errMSG and 8 reports a network failure; any other code only
	 * dismisses the loading dialog.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			myDialog.dismissLoadingdlg();
			switch (msg.what) {
			case 1:
				addressList = (List<AddressInfo>) msg.obj;
				showChoices();
				break;
			case 2:
				// type 1 tells the choose screens to close when returned to, and the chosen items
				// and totals are reset so that the next order starts empty.
				type = 1;
				ChooseWashActivity.chooseList.clear();
				ChooseWashActivity.totalcount = 0;
				ChooseWashActivity.totalmoney = 0;
				Toast.makeText(CreatOrderActivity.this, "下单成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 3:
				Toast.makeText(CreatOrderActivity.this, errMSG, Toast.LENGTH_LONG).show();
				break;
			case 8:
				Toast.makeText(CreatOrderActivity.this, "网络连接超时", Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	class GetAddressThread extends Thread {
		@Override
		public void run() {
			try {
				// Sends the logged-in user's id and password; the list is under Data.Addresses,
				// and each item has an Id and an Address.
				JSONArray ja = CommonUtil.post("GetAddressList", "Id", LoginFragment.userId + "",
						"Password", LoginFragment.password).getJSONObject("Data").getJSONArray("Addresses");
				List<AddressInfo> list = new ArrayList<AddressInfo>();
				for (int i = 0; i < ja.length(); i++) {
					list.add(new AddressInfo(ja.getJSONObject(i).getInt("Id"), ja.getJSONObject(i).getString("Address")));
				}
				// The new list is assigned to addressList only on the main thread, through message
				// 1.
				handler.sendMessage(handler.obtainMessage(1, list));
			} catch (IOException e) {
				e.printStackTrace();
				// A network failure shows the timeout toast; a malformed response is only printed,
				// and the list stays as it was.
				handler.sendEmptyMessage(8);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	class SubmitOrderThread extends Thread {
		@Override
		public void run() {
			// Each chosen entry's third and second elements become one DetailBean; a missing
			// address is sent as id 0 and a missing time as an empty string.
			List<DetailBean> details = new ArrayList<DetailBean>();
			for (String[] chosen : ChooseWashActivity.chooseList) {
				details.add(new DetailBean(chosen[2], chosen[1]));
			}
			//支付方式 0：货到付款
			Order order = new Order(deliveryAddress == null ? 0 : deliveryAddress.getId(),
					pickUpAddress == null ? 0 : pickUpAddress.getId(),
					deliveryTime == null ? "" : format.format(deliveryTime),
					pickUpTime == null ? "" : format.format(pickUpTime), "", 0,
					ChooseWashActivity.totalmoney, 0, details);
			try {
				// The order goes as one Gson-serialized JSON form field, next to the credentials.
				JSONObject json = CommonUtil.post("CreateOrder", "Id", LoginFragment.userId + "",
						"Password", LoginFragment.password,
						"Order", ((MainApplication) getApplication()).gson.toJson(order));
				// ErrorCode 0 means the order was accepted; otherwise the server's ErrorMessage is
				// stored for handler to show.
				if (json.getInt("ErrorCode") == 0) {
					handler.sendEmptyMessage(2);
				} else {
					errMSG = json.getString("ErrorMessage");
					handler.sendEmptyMessage(3);
				}
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8);
			} catch (JSONException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(0);
			}
		}
	}
}
