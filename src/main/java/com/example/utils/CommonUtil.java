/*
 * Shared helpers: a phone-number check, a network check, messages for server error codes, and a
 * blocking form POST to the server's API that returns the reply as JSON. post does network I/O on
 * the calling thread, and the callers shown here call it from worker threads.
 */
package com.example.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;

import com.valvitro.washpr.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtil {
	/** 服务器地址（HTTPS，密码不以明文传输），可由系统属性 washpr.server 改写 */
	public static String serverUrl = System.getProperty("washpr.server", "https://203.0.113.10");

	//中国大陆11位手机号码
	public static boolean isMobileNO(String mobiles) {
		// E.g. 13812345678 passes as a 1, a digit from 3 to 9, then nine more digits; null and
		// 12345678901 fail.
		return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no connectivity service or no active network, the result is false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isAvailable();
	}

	//服务器错误码对应的提示，未知错误码返回空串
	public static String GetErrorMassageByErrorCode(Fragment fragment, int errorCode) {
		//请求返回前页面已关闭：Fragment 已无资源可取
		if (!fragment.isAdded()) {
			return "";
		}
		// Only codes 1001, 1002 and 1003 have messages.
		switch (errorCode) {
		case 1001:
			return fragment.getString(R.string.error_1001);
		case 1002:
			return fragment.getString(R.string.error_1002);
		case 1003:
			return fragment.getString(R.string.error_1003);
		default:
			return "";
		}
	}

	//以表单方式请求 API/<api>，参数为名、值交替
	public static JSONObject post(String api, String... nameValues) throws IOException, JSONException {
		// A new client is made for each call: 30 s to connect and 25 s of waiting for data; a
		// timeout comes out as an IOException.
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 30000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 25000);
		HttpPost post = new HttpPost(serverUrl + "/API/" + api);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// nameValues must have even length: post("GetAddressList", "Id", "5", "Password", p) sends
		// Id=5 and Password=p, and an odd count fails on the last name; with none, as for
		// GetVersion, the form is empty.
		for (int i = 0; i < nameValues.length; i += 2) {
			params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
		}
		post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		// The reply body is parsed whatever the HTTP status; a body that is not a JSON object
		// throws JSONException.
		return new JSONObject(EntityUtils.toString(client.execute(post).getEntity(), "UTF-8"));
	}
}
