/*
 * Signs a user in by phone number and password. A click on the login button shows a loading dialog
 * and starts LoginThread, which posts both fields as a UTF-8 form to the server's Login endpoint
 * off the UI thread. The thread stores the outcome in the static user fields or in eMG, then sends
 * handler a code: 1 for success, 3 for a server-side error, 8 for HTTP or parse failures. handler
 * closes the dialog and, on success, saves the user to the Save preferences and replaces the
 * activity with Listview_ViewPager.
 */
package com.example.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Fragment {
	
	/**
	 * Static so they outlive the fragment. They are filled from the server reply on success and
	 * read by MainApplication.UpdateClientIDThread, where userId still reads 0 if no login has
	 * succeeded, giving an Id of "0".
	 */
	public static String phoneNum;
	public static String userName;
	public static int userId;
	public static String password;
	
	private SharedPreferences preferences;

	EditText et_inputusername;
	EditText et_inputpassword;
	Button btn_login;
	
	MyDialog myDialog;
	/**
	 * Error text chosen on the login thread and shown by handler's case 3; the else branch sets it
	 * before sending message 3.
	 */
	private String eMG;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.fragment_login, null);
		
		preferences = getActivity().getSharedPreferences("Save",
				Context.MODE_PRIVATE);
		findId(view);
		setListener();
		myDialog = new MyDialog(getActivity());
		return view;
	}
	private void findId(View view){
		et_inputusername = (EditText) view.findViewById(R.id.et_inputusername);
		et_inputpassword = (EditText) view.findViewById(R.id.et_inputpassword);
		btn_login = (Button) view.findViewById(R.id.btn_login);
	}
	private void setListener(){
		btn_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// handler dismisses this dialog when it handles code 1, 3 or 8.
				myDialog.showLoadingdlg("登录中...");
				new LoginThread().start();
			}
		});
	}
	class LoginThread extends Thread {

		public void run() {	
			/*设置HTTP请求：*/
		HttpClient client = new DefaultHttpClient();
		HttpParams httpParams = client.getParams();
		// Both limits are 30000 ms, so a stalled connect or read ends after 30 seconds as an
		// IOException, which is reported as code 8.
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);
		HttpPost post = new HttpPost(CommonUtil.serverUrl + "/API/Login?");

		try {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("PhoneNumber", et_inputusername
							.getText().toString()));
			params.add(new BasicNameValuePair("Password", et_inputpassword
							.getText().toString()));

			post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));

			System.out.println("get userinfo to prosess**********");

			// 执行请求
			HttpResponse httpResponse = client.execute(post);
			int httpResponseCode = httpResponse.getStatusLine()
					.getStatusCode();
			if (httpResponseCode == HttpStatus.SC_OK) {
				String retSrc = EntityUtils.toString(httpResponse.getEntity(),"UTF-8");
				JSONObject jsonObj = new JSONObject(retSrc);
				// A 200 status alone is not success: the JSON body carries its own ErrorCode, and
				// only 0 counts as a login; a missing ErrorCode throws JSONException and ends as
				// code 8.
				int errorCode = jsonObj.getInt("ErrorCode");
				if (errorCode == 0)
						{
						JSONObject jsonData = jsonObj.optJSONObject("Data");
						// optString and optInt give empty text or 0 for a key absent from Data
						// instead of throwing.
						phoneNum = jsonData.optString("PhoneNumber");
						userName = jsonData.optString("UserName");
						userId = jsonData.optInt("Id");
						// The password is taken from the input field, not the reply, so it can be
						// saved and later resent by UpdateClientIDThread.
						password = et_inputpassword.getText().toString();
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
								
						
						}else
						{
							 // A message looked up locally from the error code is preferred; the
							 // server's ErrorMessage is used only when that lookup gives null or
							 // empty text.
							 eMG = CommonUtil.GetErrorMassageByErrorCode(LoginFragment.this, errorCode);
							if (eMG == null || eMG.length() == 0)
								eMG = jsonObj.getString("ErrorMessage");
							handler.sendEmptyMessage(3);
						}
					} else {
						handler.sendEmptyMessage(8);
					}
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
				handler.sendEmptyMessage(8);
			} catch (IOException e1) {
				handler.sendEmptyMessage(8);
				e1.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("11111");
				handler.sendEmptyMessage(8);
			}
		}
	}
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 请求返回前登录页已关闭：不再有 Activity 可用
			if (getActivity() == null) {
				return;
			}
			switch (msg.what) {
			case 1:
				myDialog.dismissLoadingdlg();
				// commit writes synchronously, so the login state is stored before the activity
				// switch below.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isLogin", true);
				editor.putString("PhoneNumber", phoneNum);
				editor.putString("UserName", userName);
				editor.putInt("UserId", userId);
				editor.putString("Password", password);
				editor.commit();
				
				Intent intent = new Intent(getActivity(),
						Listview_ViewPager.class);
				startActivity(intent);
				// Finishing the host activity removes the login screen from the back stack.
				getActivity().finish();
				break;
			case 3:
				myDialog.dismissLoadingdlg();
				Toast.makeText(getActivity(), eMG, 1000).show();
				break;
			case 8:
				myDialog.dismissLoadingdlg();
				Toast.makeText(getActivity(), "网络连接超时", 1000).show();
				break;
			
			}

		}
	};

	
}
