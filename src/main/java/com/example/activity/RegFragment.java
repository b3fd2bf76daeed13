/*
 * Registers a new account from a phone number, SMS code, user name and a password entered twice.
 * The code button checks the number's format and the network, then GetCodeThread sends a GET to
 * the server; on success the handler starts a 180-second countdown on the button. Submit checks
 * that both passwords match and runs RegisterThread, which posts the form. On success it stores
 * the returned user in LoginFragment's static fields, and the handler then opens
 * Listview_ViewPager and finishes the host activity. Worker threads report only through numbered
 * handler messages, with error text passed in errMSG.
 */
package com.example.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.utils.CommonUtil;
import com.valvitro.washpr.Listview_ViewPager;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.MyDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RegFragment extends Fragment {

	private EditText et_inputphone;
	private EditText et_inputcode;
	private EditText et_inputusername;
	private EditText et_inputpassword;
	private EditText et_againpassword;
	private Button btn_getcode;
	private Button btn_submit;
	/**
	 * Written by a worker thread just before message 3 is sent, and read by the handler when it
	 * shows that message.
	 */
	String errMSG;
	MyDialog myDialog;
	// countdown in seconds before a new code can be requested
	private int seconds = 180;
	/**
	 * Cleared in onDestroy so the countdown stops rescheduling itself.
	 */
	boolean flag = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_reg, null);
		myDialog = new MyDialog(getActivity());
		findId(view);
		setListener(view);
		return view;
	}

	private void setListener(View view) {
		btn_getcode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtil.isMobileNO(et_inputphone.getText().toString())) {
					myDialog.showLoadingdlg("获取验证码...");
					// The loading dialog is shown before the network check, so the offline path
					// still needs message 8 to close it.
					if (isNetworkConnected(getActivity())) {
						new GetCodeThread().start();
					} else {
						handler.sendEmptyMessage(8);
					}
				} else {
					Toast.makeText(getActivity(), "输入的手机号码格式不正确！", 1000)
							.show();
				}
			}
		});
		btn_submit.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Only the two password fields are compared here; the other fields are sent as
				// typed.
				if (!et_againpassword.getText().toString()
						.equals(et_inputpassword.getText().toString())) {
					Toast.makeText(getActivity(), "两次输入密码不一致！", 1000).show();
				} else {
					myDialog.showLoadingdlg("注册中...");
					if (isNetworkConnected(getActivity())) {
						new RegisterThread().start();
					} else {
						handler.sendEmptyMessage(8);
					}
				}
			}
		});
	}

	private void findId(View view) {
		et_inputphone = (EditText) view.findViewById(R.id.et_inputphone);
		et_inputcode = (EditText) view.findViewById(R.id.et_inputcode);
		et_inputusername = (EditText) view.findViewById(R.id.et_inputusername);
		et_inputpassword = (EditText) view.findViewById(R.id.et_inputpassword);
		et_againpassword = (EditText) view.findViewById(R.id.et_againpassword);
		btn_getcode = (Button) view.findViewById(R.id.btn_getcode);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
	}

	/**
	 * Message codes: 1 is registered, 2 is a countdown tick, 3 means server error text is in
	 * errMSG, 8 is a network failure or bad reply.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 请求返回前注册页已关闭：不再有 Activity 可用
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				myDialog.dismissLoadingdlg();
				startActivity(new Intent(getActivity(), Listview_ViewPager.class));
				getActivity().finish();
				break;
			case 2:
				myDialog.dismissLoadingdlg();
				// Each tick lowers seconds and reschedules itself after 1000 ms, so from 180 the
				// button shows 179 down to 0 and stays unclickable. The tick that finds 0 resets
				// seconds to 180 and restores the label and clickability, about 181 seconds in
				// all.
				if (seconds != 0) {
					seconds = seconds - 1;
					btn_getcode.setText(seconds + "");
					btn_getcode.setClickable(false);
					if (flag) {
						// Rescheduling stops once onDestroy has cleared flag.
						handler.sendEmptyMessageDelayed(2, 1000);
					}
					break;
				}
				seconds = 180;
				btn_getcode.setText("获取验证码");
				btn_getcode.setClickable(true);
				break;
			case 3:
				myDialog.dismissLoadingdlg();
				Toast.makeText(getActivity(), errMSG, 1000).show();
				break;
			case 8:
				myDialog.dismissLoadingdlg();
				Toast.makeText(getActivity(), "网络连接超时", 1000).show();
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Together these make a pending tick skip its reschedule. The null-activity check in the
		// handler also drops messages that arrive once the fragment has no activity.
		seconds = 0;
		flag = false;
	}

	/**
	 * Returns true only when there is a context and an active network reported as available. A
	 * null context or no active network gives false.
	 */
	public boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	class GetCodeThread extends Thread {
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);// 连接超时
			HttpConnectionParams.setSoTimeout(params, 25 * 1000);// 读取超时
			List<NameValuePair> paramList = new LinkedList<NameValuePair>();
			paramList.add(new BasicNameValuePair("PhoneNumber", et_inputphone
					.getText().toString()));
			// The phone number is URL-encoded as UTF-8 into the query string.
			String param = URLEncodedUtils.format(paramList, "UTF-8");
			HttpGet httpGet = new HttpGet(CommonUtil.serverUrl + "/API/GetCode?"
					+ param);
			HttpResponse httpResponse = null;
			try {
				httpResponse = client.execute(httpGet);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8);
			} catch (IOException e) {
				handler.sendEmptyMessage(8);
				e.printStackTrace();
			}
			// When execute threw, message 8 was already sent above and httpResponse is still null.
			// This check and the else-if below therefore keep a second failure message from being
			// sent.
			if (httpResponse != null
					&& httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					JSONObject json = new JSONObject(EntityUtils.toString(httpResponse.getEntity(), "UTF-8"));
					// ErrorCode 0 starts the countdown via message 2; otherwise the server's
					// ErrorMessage goes to errMSG for message 3. A ParseException while reading
					// the body sends no message.
					if (json.getInt("ErrorCode") == 0) {
						handler.sendEmptyMessage(2);
					} else {
						errMSG = json.getString("ErrorMessage");
						handler.sendEmptyMessage(3);
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(8);
				} catch (JSONException e) {
					e.printStackTrace();
					handler.sendEmptyMessage(8);
				}
			} else if (httpResponse != null) {
				handler.sendEmptyMessage(8);
			}
		}
	}

	class RegisterThread extends Thread {
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);// 连接超时
			HttpConnectionParams.setSoTimeout(params, 25 * 1000);// 读取超时
			HttpPost post = new HttpPost(CommonUtil.serverUrl + "/API/Register?");
			try {
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("PhoneNumber", et_inputphone
						.getText().toString()));
				values.add(new BasicNameValuePair("Code", et_inputcode
						.getText().toString()));
				values.add(new BasicNameValuePair("Password", et_inputpassword
						.getText().toString()));
				values.add(new BasicNameValuePair("UserName", et_inputusername
						.getText().toString()));

				post.setEntity(new UrlEncodedFormEntity(values, "utf-8"));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = client.execute(post);
				int httpResponseCode = httpResponse.getStatusLine()
						.getStatusCode();
				if (HttpStatus.SC_OK == httpResponseCode) {
					String s = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					System.out.println(s);
					JSONObject json = new JSONObject(s);
					int errorCode = json.getInt("ErrorCode");
					if (errorCode == 0) {
						// On success the Data object supplies the phone number, user name and id.
						// The password is taken from the confirmation field, which equals the
						// first field after the submit check.
						JSONObject user = json.optJSONObject("Data");
						LoginFragment.phoneNum = user.optString("PhoneNumber");
						LoginFragment.userName = user.optString("UserName");
						LoginFragment.userId = user.optInt("Id");
						LoginFragment.password = et_againpassword.getText()
								.toString();
						handler.sendEmptyMessage(1);
					} else {
						// Prefers a message looked up from the error code, and falls back to the
						// server's ErrorMessage when the lookup returns null or empty.
						errMSG = CommonUtil.GetErrorMassageByErrorCode(
								RegFragment.this, errorCode);
						if (errMSG == null || errMSG.length() == 0) {
							errMSG = json.getString("ErrorMessage");
						}
						handler.sendEmptyMessage(3);
					}
				} else {
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8);
			} catch (JSONException e) {
				// Invalid JSON or a missing ErrorCode is reported like a network failure.
				e.printStackTrace();
				System.out.println("11111");
				handler.sendEmptyMessage(8);
			}
		}
	}
}
