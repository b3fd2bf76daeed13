/*
 * Shows eight category tiles and maps each to a category id fetched from the server. onCreate
 * shows a loading dialog and starts GetClotheTypesThread, which posts to GetClothesClass, copies
 * up to eight "Id" values from "Data" into typeList and sorts them. The thread reports back
 * through handler messages, which run on the main thread and dismiss the dialog. A toast follows
 * on failure. A tile tap writes the matching typeList entry into the static classid and the tile's
 * number 1–8 into the static type before opening ChooseWashActivity, which reads both fields.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.utils.CommonUtil;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.MyDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseClothTypeActivity extends Activity implements OnClickListener {
	private LinearLayout ll_cloth, ll_shoe, ll_tr, ll_family, ll_other, ll_bed, ll_marrycloth, ll_bag;
	private ImageView iv_back;
	/**分别对应着8个大类id*/
	int[] typeList = new int[8];
	/**
	 * Static so ChooseWashActivity can read it in its own thread and post it as the "Id" form
	 * field; set only in onClick.
	 */
	public static int classid = 0;
	/**
	 * Tile number 1–8, read by ChooseWashActivity's adapter to choose the icon shown on every row.
	 */
	public static int type = 0;
	private MyDialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myDialog = new MyDialog(this);
		setContentView(R.layout.activity_chooseclothtype);
		myDialog.showLoadingdlg("获取列表中...");
		// The request runs off the main thread and its result arrives through handler, which
		// touches only the dialog, so the views can be bound after the thread starts.
		new GetClotheTypesThread().start();
		findId();
		setListener();
	}
	private void setListener() {
		ll_cloth.setOnClickListener(this);
		ll_shoe.setOnClickListener(this);
		ll_tr.setOnClickListener(this);
		ll_family.setOnClickListener(this);
		ll_other.setOnClickListener(this);
		ll_bed.setOnClickListener(this);
		ll_marrycloth.setOnClickListener(this);
		ll_bag.setOnClickListener(this);
		iv_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				ChooseClothTypeActivity.this.finish();
			}
		});
	}
	class GetClotheTypesThread extends Thread {
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();
			HttpParams httpParameters = httpClient.getParams();
			// Both timeouts are in milliseconds: 30 s to connect, 25 s waiting for data.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 30000);
			HttpConnectionParams.setSoTimeout(httpParameters, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/GetClothesClass");
			try {
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				// The form body is empty; this endpoint gets no parameters.
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "utf-8"));
				System.out.println("get userinfo to prosess**********" + nameValuePairs.toString());
				HttpResponse response = httpClient.execute(httpPost);
				int stateCode = response.getStatusLine().getStatusCode();
				if (org.apache.http.HttpStatus.SC_OK == stateCode) {
					String retSrc = EntityUtils.toString(response.getEntity(), "UTF-8");
					JSONObject jsonObject = new JSONObject(retSrc);
					// Both values are discarded, but getInt and getString throw JSONException when
					// the key is missing, which ends in message 8.
					jsonObject.getInt("ErrorCode");
					jsonObject.getString("ErrorMessage");
					JSONArray ja = jsonObject.getJSONArray("Data");
					// Extra entries past the eighth are dropped; with fewer, the remaining slots
					// keep their initial 0.
					for (int i = 0; i < ja.length()&&i<typeList.length; i++) {
						JSONObject resultlist = (JSONObject) ja.opt(i);
							typeList[i]=resultlist.getInt("Id");
					}
					// The sort runs over all eight slots, zeros included. Example: ids 5, 3, 9
					// give [5,3,9,0,0,0,0,0], which becomes [0,0,0,0,0,3,5,9], so the first five
					// tiles get 0.
					Arrays.sort(typeList);
					// Message 1 only closes the loading dialog. Message 8, sent when the request or
					// its reply fails, also shows the timeout toast.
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
	/**
	 * A Handler built without a Looper binds to the creating thread; field initialisation runs on
	 * the main thread, so handleMessage may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myDialog.dismissLoadingdlg();
				break;
			case 8:
				myDialog.dismissLoadingdlg();
				Toast.makeText(ChooseClothTypeActivity.this, "网络连接超时", 1000).show();
				break;
			}
		}
	};
	protected void onResume() {
		super.onResume();
		// When CreatOrderActivity.type is 1, coming back to this screen closes it straight away.
		if (CreatOrderActivity.type == 1) {
			finish();
		}
	}
	private void findId() {
		ll_cloth = (LinearLayout) findViewById(R.id.ll_cloth);
		ll_shoe = (LinearLayout) findViewById(R.id.ll_shoe);
		ll_tr = (LinearLayout) findViewById(R.id.ll_tr);
		ll_family = (LinearLayout) findViewById(R.id.ll_family);
		ll_other = (LinearLayout) findViewById(R.id.ll_other);
		ll_bed = (LinearLayout) findViewById(R.id.ll_bed);
		ll_marrycloth = (LinearLayout) findViewById(R.id.ll_marrycloth);
		ll_bag = (LinearLayout) findViewById(R.id.ll_bag);
		iv_back = (ImageView) findViewById(R.id.iv_back);
	}
	@Override
	public void onClick(View v) {
		// Each tile takes typeList at its position and sets type to that position plus one. Both
		// fields are set before startActivity, so the next screen's onCreate sees them. Before the
		// reply arrives, every slot is still 0.
		switch (v.getId()) {
		case R.id.ll_cloth:
			classid = typeList[0];
			type = 1;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_shoe:
			classid =typeList[1];
			type = 2;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_tr:
			classid = typeList[2];
			type = 3;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_family:
			classid =typeList[3];
			type = 4;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_other:
			classid =typeList[4];
			type = 5;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_bed:
			classid =typeList[5];
			type = 6;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_marrycloth:
			classid =typeList[6];
			type = 7;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		case R.id.ll_bag:
			classid =typeList[7];
			type = 8;
			startActivity(new Intent(this, ChooseWashActivity.class));
			break;
		}
	}
}
