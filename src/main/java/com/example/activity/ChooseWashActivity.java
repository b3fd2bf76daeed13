/*
 * Lists the clothes of the category picked in ChooseClothTypeActivity and lets the user set a
 * count for each. GetClothesByClassThread posts ChooseClothTypeActivity.classid to
 * GetClothesByClass and turns each "Data" item into a String[] row: 0 id, 1 name, 2 price, 3
 * discount, 4 image url, 5 count. It seeds the count from chooseList and sends message 1, after
 * which handler attaches ClouthAdapter. Plus and minus taps in a row go through changeCount, which
 * keeps the static chooseList, totalcount and totalmoney in step. Picks and totals therefore carry
 * over between categories. The pay button opens WashListActivity.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.utils.CommonUtil;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.MyDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseWashActivity extends Activity {
	private List<String[]> washTypeList = new ArrayList<String[]>();
	/**
	 * Filled on the worker thread; the list only reaches the screen once message 1 creates the
	 * adapter on the main thread.
	 */
	private List<String[]> washClouseList = new ArrayList<String[]>();
	private TextView tv_total_count, tv_total_cost;
	private Button btn_gotopay;
	/**
	 * These three fields are static, so they outlive this screen: leaving and choosing another
	 * category keeps earlier picks and totals.
	 */
	public static int totalcount = 0;
	public static int totalmoney = 0;
	/**
	 * Each entry is {name, count, id}, all as strings; it is matched to rows by id in slot 2.
	 */
	public static List<String[]> chooseList = new ArrayList<String[]>();
	ClouthAdapter cladapter;
	ListView lv_washclouse;
	ImageView iv_back;
	private MyDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDialog = new MyDialog(this);
		setContentView(R.layout.activity_choosewash);
		myDialog.showLoadingdlg("获取列表中...");
		// classid must already be set by the category screen, since the thread reads it when it
		// runs.
		new GetClothesByClassThread().start();
		initView();
		// Totals start from the static fields; changeCount draws them anew.
		tv_total_count.setText(totalcount + "");
		tv_total_cost.setText(totalmoney + "");
		setListener();
	}
	private void setListener() {
		btn_gotopay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChooseWashActivity.this, WashListActivity.class));
			}
		});
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChooseWashActivity.this.finish();
			}
		});
	}
	private void initView() {
		lv_washclouse = (ListView) findViewById(R.id.lv_washclouse);
		tv_total_count = (TextView) findViewById(R.id.tv_count);
		tv_total_cost = (TextView) findViewById(R.id.tv_moneytotal);
		btn_gotopay = (Button) findViewById(R.id.btn_gotopay);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}
	protected void onResume() {
		super.onResume();
		if (CreatOrderActivity.type == 1) {
			finish();
		}
	}
	class GetClothesByClassThread extends Thread {
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/GetClothesByClass?");
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// Sends the id chosen on the previous screen as the form field "Id".
				nameValuePairs.add(new BasicNameValuePair("Id",ChooseClothTypeActivity.classid+""));
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				System.out.println("get userinfo to prosess**********" + nameValuePairs.toString());
				HttpResponse response = httpClient.execute(httpPost);
				int stateCode = response.getStatusLine().getStatusCode();
				if (org.apache.http.HttpStatus.SC_OK == stateCode) {
					String retSrc = EntityUtils.toString(response.getEntity(), "UTF-8");
					JSONObject jsonObject = new JSONObject(retSrc);
					jsonObject.getInt("ErrorCode");
					jsonObject.getString("ErrorMessage");
					JSONArray ja = jsonObject.getJSONArray("Data");
					for (int i = 0; i < ja.length(); i++) {
						// Ten slots are allocated, but only slots 0–5 are filled; the rest stay
						// null.
						String[] res = new String[10];
						JSONObject resultlist = (JSONObject) ja.opt(i);
						res[0] = resultlist.getInt("Id") + "";
						res[1] = resultlist.getString("Name");
						// Price is read as an int, so changeCount can parse slot 2 with
						// Integer.parseInt.
						res[2] = resultlist.getInt("Price") + "";
						// get plus "" turns any JSON type into text; a JSON null becomes the
						// string "null".
						res[3] = resultlist.get("Discount") + "";
						res[4] = resultlist.get("ImgUrl") + "";
						// Rows start at count "0" unless chooseList already holds their id.
						// Example: entry {name, "2", "17"} makes the row with id "17" start at
						// "2", so returning to a category shows earlier counts.
						res[5] = "0";
						for (int j = 0; j < chooseList.size(); j++) {
							if (chooseList.get(j)[2].equals(res[0])) {
								res[5] = chooseList.get(j)[1];
								break;
							}
						}
						washClouseList.add(res);
					}
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(8);
			} catch (JSONException e1) {
				e1.printStackTrace();
				System.out.println("11111");
				handler.sendEmptyMessage(8);
			}
		}
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myDialog.dismissLoadingdlg();
				// The adapter is created only here, after the worker has finished adding rows, so
				// getCount sees the complete list.
				cladapter = new ClouthAdapter();
				lv_washclouse.setAdapter(cladapter);
				break;
			case 8:
				myDialog.dismissLoadingdlg();
				Toast.makeText(ChooseWashActivity.this, "网络连接超时", 1000).show();
				break;
			}
		}
	};
	/**
	 * Adds delta to the row's count, to its chooseList entry (0 name, 1 count, 2 id; an entry at 0
	 * leaves the list) and to the totals, and draws them anew.
	 */
	private void changeCount(String[] item, int delta) {
		// The row's own array is updated first; chooseList then copies the new count rather than
		// keeping a separate tally.
		item[5] = Integer.parseInt(item[5]) + delta + "";
		String[] chosen = null;
		for (String[] entry : chooseList) {
			if (entry[2].equals(item[0])) {
				chosen = entry;
				break;
			}
		}
		if (chosen == null) {
			// A new entry starts at "0" and gets the real count two steps later, so add and remove
			// share one path.
			chosen = new String[] { item[1], "0", item[0] };
			chooseList.add(chosen);
		}
		chosen[1] = item[5];
		if (item[5].equals("0")) {
			chooseList.remove(chosen);
		}
		// Example: a row priced "30" at count 1 and a minus tap: item[5] becomes "0", its entry is
		// removed, totalcount drops by 1 and totalmoney by 30.
		totalcount += delta;
		totalmoney += delta * Integer.parseInt(item[2]);
		tv_total_count.setText(totalcount + "");
		tv_total_cost.setText(totalmoney + "");
		// Redraws every row so the count text and the minus button's visibility follow the new
		// value.
		cladapter.notifyDataSetChanged();
	}

	class ClouthHolder {
		TextView tv_clouth_name, tv_clouth_count, tv_clouth_cost;
		LinearLayout iv_del;
		ImageView iv_choth;
		LinearLayout ll_sum;
	}

	class ClouthAdapter extends BaseAdapter {
		public int getCount() {
			return washClouseList.size();
		}
		/**
		 * The adapter reads rows straight from washClouseList by position, so getItem and
		 * getItemId are not used to find them.
		 */
		public Object getItem(int position) {
			return null;
		}
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ClouthHolder clouthHolder;
			// A recycled row already carries its ClouthHolder as its tag, so findViewById runs
			// only when a new row view is inflated.
			if (convertView == null) {
				convertView = LayoutInflater.from(ChooseWashActivity.this).inflate(R.layout.list_clouth_item, null);
				clouthHolder = new ClouthHolder();
				clouthHolder.tv_clouth_name = (TextView) convertView.findViewById(R.id.tv_clouth_name);
				clouthHolder.tv_clouth_count = (TextView) convertView.findViewById(R.id.tv_clouth_count);
				clouthHolder.tv_clouth_cost = (TextView) convertView.findViewById(R.id.tv_clouth_cost);
				clouthHolder.iv_del = (LinearLayout) convertView.findViewById(R.id.iv_del);
				clouthHolder.ll_sum = (LinearLayout) convertView.findViewById(R.id.ll_sum);
				clouthHolder.iv_choth = (ImageView) convertView.findViewById(R.id.iv_cloth);
				convertView.setTag(clouthHolder);
			} else {
				clouthHolder = (ClouthHolder) convertView.getTag();
			}
			clouthHolder.tv_clouth_name.setText(washClouseList.get(position)[1]);
			clouthHolder.tv_clouth_count.setText(washClouseList.get(position)[5]);
			clouthHolder.tv_clouth_cost.setText(washClouseList.get(position)[2]);
			// At count "0" both the count text and the minus control are hidden, so the UI gives
			// no way to go below zero.
			if (washClouseList.get(position)[5].equals("0")) {
				clouthHolder.tv_clouth_count.setVisibility(View.GONE);
				clouthHolder.iv_del.setVisibility(View.GONE);
			} else {
				clouthHolder.tv_clouth_count.setVisibility(View.VISIBLE);
				clouthHolder.iv_del.setVisibility(View.VISIBLE);
			}
			// The listeners are set again on every bind and capture this row's array, so a
			// recycled view always changes the row it currently shows.
			final String[] item = washClouseList.get(position);
			clouthHolder.ll_sum.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					changeCount(item, 1);
				}
			});
			clouthHolder.iv_del.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					changeCount(item, -1);
				}
			});
			// The icon depends only on the category tile chosen earlier, so every row in the list
			// shows the same picture.
			switch (ChooseClothTypeActivity.type) {
			case 1:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_choth);
				break;
			case 2:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_shoe);
				break;
			case 3:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_tr);
				break;
			case 4:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_family);
				break;
			case 5:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_other);
				break;
			case 6:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_bed);
				break;
			case 7:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_marrycloth);
				break;
			case 8:
				clouthHolder.iv_choth.setImageResource(R.drawable.icon_bag);
				break;
			}
			return convertView;
		}
	}
	class TypeHolder {
		TextView tv_type;
	}
}
