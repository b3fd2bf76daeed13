/*
 * Lets the user view, add, edit and delete saved addresses, each change sent as a form POST on its
 * own worker thread. Every thread sends the logged-in Id and Password, parses the JSON reply and
 * reports back with a numbered message to handler. The handler runs on the main thread, where it
 * closes the loading dialog and updates addressList and the ListView. clickPosition and newAddress
 * are set by UI callbacks before a thread starts, and they are read again both in the request and
 * when the reply is handled.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.drasaro.washpr.city.AddressSelectActivity;

import com.example.bean.Address;
import com.example.bean.AddressInfo;
import com.example.impl.DialogImpl;
import com.example.utils.CommonUtil;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagerActivity extends Activity {
	ListView lv_address;
	AddressAdapter adapter;
	ImageView iv_back;
	/**
	 * Shared with AddressAdapter and, for order creation, with CreatOrderActivity. The adapter
	 * holds this same reference, so changes here show up after notifyDataSetChanged.
	 */
	private  List<AddressInfo> addressList = new ArrayList<AddressInfo>();
	/**
	 * Index of the row last tapped for edit or delete. UpdateAddressThread, DelAddressThread and
	 * handler cases 3 and 5 all read it.
	 */
	private int clickPosition;
	/**
	 * Text entered in the edit dialog, sent by UpdateAddressThread and written into the row on
	 * message 3.
	 */
	private String newAddress;
	MyDialog myDialog;
	RelativeLayout rl_add_address,rl_add_save;
	/**
	 * Request code for AddressSelectActivity; onActivityResult only acts on this code.
	 */
	public static final int RG_REQUEST = 100;
	MainApplication mainApplication;
	String address;
	/**
	 * Message codes: 1 is an added address (obj is the AddressInfo), 2 is list loaded, 3 is update
	 * done, 5 is delete done, 7 is invalid address, 8 is a network error or non-200 reply, 16 is
	 * an unreadable JSON reply, 17 is add failed, and 18 is a server refusal (obj is its message).
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				myDialog.dismissLoadingdlg();
				addressList.add((AddressInfo) msg.obj);
				// An add can finish before the initial list has loaded, in which case no adapter
				// exists yet.
				if (adapter == null) {
					adapter = new AddressAdapter(addressList);
					lv_address.setAdapter(adapter);
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				myDialog.dismissLoadingdlg();
				// GetAddressThread has already filled addressList, so a fresh adapter over it
				// shows every loaded row.
				adapter = new AddressAdapter(addressList);
				lv_address.setAdapter(adapter);
				break;
			case 3:
				myDialog.dismissLoadingdlg();
				// Applies the edit locally only after the server accepted it, using the index
				// saved when the row was tapped.
				addressList.get(clickPosition).setAddress(newAddress);
				adapter.notifyDataSetChanged();
				break;
			case 5:
				//删除，给activity发消息，删除（addressList.get(clickPosition)）,并刷新适配器
				addressList.remove(clickPosition);
				adapter.notifyDataSetChanged();
				break;
			
			case 7:
				myDialog.dismissLoadingdlg();
				Toast.makeText(AddressManagerActivity.this, "此地址无效",Toast.LENGTH_LONG).show();
				break;
			case 8:
				myDialog.dismissLoadingdlg();
				// 1000 is passed as the duration instead of a Toast constant.
				Toast.makeText(AddressManagerActivity.this, "网络连接超时",1000).show();
				break;
			case 16:
				myDialog.dismissLoadingdlg();
				break;
			case 17:
				myDialog.dismissLoadingdlg();
				Toast.makeText(AddressManagerActivity.this, "地址添加失败", 1000).show();
				break;
			case 18:
				//服务器拒绝了请求：显示它给的原因
				myDialog.dismissLoadingdlg();
				Toast.makeText(AddressManagerActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
		}
		
	};

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actvity_address_manager);
		
		myDialog = new MyDialog(this);
		myDialog.showLoadingdlg("获取列表中...");
		
		// Starting the load before findId is fine because handler messages are only processed on
		// the main thread after onCreate returns, by which time lv_address is set.
		new GetAddressThread().start();
		
		findId();
		setListener();
	}
	private void findId() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_address = (ListView) findViewById(R.id.lv_address);
		
		rl_add_address = (RelativeLayout) findViewById(R.id.rl_add_address);
		rl_add_save = (RelativeLayout) findViewById(R.id.rl_add_save);
	
	}
	
	private void setListener() {
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		rl_add_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened for order creation, the current list is handed back through
				// CreatOrderActivity's static field before closing.
				boolean forCreateOrder = getIntent().getBooleanExtra("ForCreateOrder", false);
				if (forCreateOrder) {
					CreatOrderActivity.addressList = addressList;
				}
				finish();
			}
		});
		
		rl_add_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(AddressManagerActivity.this, AddressSelectActivity.class);
				// The chosen address arrives in onActivityResult with request code RG_REQUEST.
				startActivityForResult(intent, RG_REQUEST);
			}
		});
		
		lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				clickPosition = position;
				try {
					// Opens the edit dialog pre-filled with the row's current address; confirming
					// stores the text and starts the update request.
					myDialog.showInputdlg("请输入修改的地址", addressList.get(position).getAddress(), "1",new DialogImpl() {
						@Override
						public boolean determine(Object object) {
							newAddress = object.toString();
							myDialog.showLoadingdlg("修改地址中...");
							new UpdateAddressThread().start();
							return true;
						}
						@Override
						public boolean cancel(Object object) {
							return false;
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are ignored unless the picker returned RESULT_OK, for example when the user
		// backs out.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RG_REQUEST:
				if (data != null) {
					Address addstr = (Address) data.getSerializableExtra("Address");
					// Joins the picker text and the street with no separator. For example, "A省B市"
					// plus "X路1号" becomes "A省B市X路1号".
					address = addstr.getAddress()+addstr.getStreet();
					System.out.println("地址：" + address);
					// The new row is only added to the list after the server returns its Id,
					// through message 1.
					new AddAddressThread(address).start();
					
				}
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	/**
	 * Renders addressList rows, each with the address text and a delete icon.
	 */
	class AddressAdapter extends BaseAdapter{
		private  List<AddressInfo> addressList;
		public AddressAdapter(List<AddressInfo> addressList) {
			super();
			this.addressList = addressList;
		}

		@Override
		public int getCount() {
			return addressList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder viewHolder;
			if (convertView == null) {
				// Inflates a row only when no recycled view is offered, and caches its child views
				// in a ViewHolder tag for reuse.
				convertView = LayoutInflater.from(AddressManagerActivity.this).inflate(R.layout.list_address_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_inputaddress = (TextView) convertView.findViewById(R.id.tv_inputaddress);
				viewHolder.iv_addressdel = (ImageView) convertView.findViewById(R.id.iv_addressdel);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_inputaddress.setText(addressList.get(position).getAddress());
			// A new listener is set on every bind so that the captured position matches the row
			// currently shown in a recycled view.
			viewHolder.iv_addressdel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Saves the row index before confirming, because DelAddressThread and handler
					// case 5 read it instead of taking a parameter.
					clickPosition = position;
					myDialog.showPromptdlg("确认删除该地址？",new DialogImpl(){
						@Override
						public boolean determine(Object object) {
							//发请求删除该地址。
							new DelAddressThread().start();
							return true;
						}
						@Override
						public boolean cancel(Object object) {
							return true;
						}
					},"确定","取消");
				}
			});
			
			return convertView;
		}
		
	}
	
	class ViewHolder{
		TextView tv_inputaddress;
		ImageView iv_addressdel;
	}
	
	/**
	 * Sends a new address to the server and, on success, posts it with its server-assigned Id as
	 * message 1.
	 */
	class AddAddressThread extends Thread{
		String address = "";
		public AddAddressThread(String address) {
			this.address = address;
		}
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();		
			HttpParams params = httpClient.getParams();
			// Times are in milliseconds: 30 s to connect and 25 s to wait for data, after which an
			// IOException leads to message 8.
			HttpConnectionParams.setConnectionTimeout(params, 30000);  //设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(params, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/AddAddress?");
			try {
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
				parameterList.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				parameterList.add(new BasicNameValuePair("Password", LoginFragment.password));
				parameterList.add(new BasicNameValuePair("Address", address));
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList, HTTP.UTF_8));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();//获取请求的响应码 
				
				// A 200 status only means the server answered; the JSON ErrorCode decides whether
				// the add worked.
				if (HttpStatus.SC_OK == httpResponseCode) {//请求成功意味着请求并不一定被处理成功
					String resultString = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
					JSONObject json = new JSONObject(resultString);
					int errorCode = json.getInt("ErrorCode");
					// ErrorCode 6010 gets the invalid-address toast (message 7), 0 means success,
					// and any other code becomes the generic failure (message 17).
					if (errorCode == 6010) {
						handler.sendEmptyMessage(7);
					}else if(errorCode == 0){
						JSONObject data = json.getJSONObject("Data");
						int addressid = data.getInt("Id");
						handler.obtainMessage(1, new AddressInfo(addressid,address)).sendToTarget();
					}else{
						handler.sendEmptyMessage(17);
					}
				}else{
					handler.sendEmptyMessage(17);
				}
				
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(17);
			} catch (IOException e) {
				handler.sendEmptyMessage(8);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("11111");
				// A reply that isn't valid JSON, or that lacks ErrorCode, Data or Id, only closes
				// the dialog through message 16.
				handler.sendEmptyMessage(16);
			}
		}
	}
	
	
	/**
	 * Loads the user's saved addresses from the server into addressList, then posts message 2 to
	 * bind the list.
	 */
	class GetAddressThread extends Thread{
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();		
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);  //设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(params, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/GetAddressList?");
			try {
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
				parameterList.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				parameterList.add(new BasicNameValuePair("Password", LoginFragment.password));
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList, HTTP.UTF_8));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();//获取请求的响应码 
				
				if (HttpStatus.SC_OK == httpResponseCode) {//请求成功意味着请求并不一定被处理成功
					String resultString = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
					JSONObject json = new JSONObject(resultString);
					// A non-zero ErrorCode ends the load early and shows the server's ErrorMessage
					// through message 18.
					if (json.getInt("ErrorCode") != 0) {
						handler.obtainMessage(18, json.getString("ErrorMessage")).sendToTarget();
						return;
					}
					// Each element of Addresses must carry an Id and an Address; if one lacks
					// either, a JSONException sends message 16 before message 2 is posted.
					JSONObject data = json.optJSONObject("Data");
					JSONArray ja = data.getJSONArray("Addresses");
						
					for (int i = 0; i < ja.length(); i++) {
						JSONObject resultlist = (JSONObject)ja.opt(i);
						// Rows are appended on this worker thread, and message 2 is posted only
						// after the whole array is read.
						addressList.add(new AddressInfo(resultlist.getInt("Id"),resultlist.getString("Address")));
					}
					handler.sendEmptyMessage(2);
					
				}else{
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(8);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("11111");
				handler.sendEmptyMessage(16);
			}
		}
	}
	/**
	 * Sends the edited text for the row at clickPosition, and on success posts message 3 so the
	 * row is updated locally.
	 */
	class UpdateAddressThread extends Thread{
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();		
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);  //设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(params, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/UpdateAddress?");
			try {
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
				parameterList.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				parameterList.add(new BasicNameValuePair("Password", LoginFragment.password));
				// The server's Id for that row identifies it; the list index itself is never sent.
				parameterList.add(new BasicNameValuePair("AddressId", addressList.get(clickPosition).getId()+""));
				parameterList.add(new BasicNameValuePair("Address", newAddress));
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList, HTTP.UTF_8));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();//获取请求的响应码 
				
				if (HttpStatus.SC_OK == httpResponseCode) {//请求成功意味着请求并不一定被处理成功
					String resultString = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
					JSONObject json = new JSONObject(resultString);
					if (json.getInt("ErrorCode") == 0) {
						handler.sendEmptyMessage(3);
					} else {
						handler.obtainMessage(18, json.getString("ErrorMessage")).sendToTarget();
					}
				}else{
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(8);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
				System.out.println("11111");
				handler.sendEmptyMessage(16);
			}
		}
	}
	/**
	 * Asks the server to delete the row at clickPosition, and on success posts message 5 so it is
	 * removed locally.
	 */
	class DelAddressThread extends Thread{
		@Override
		public void run() {
			HttpClient httpClient = new DefaultHttpClient();		
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30000);  //设置连接超时和 Socket 超时
			HttpConnectionParams.setSoTimeout(params, 25000);
			HttpPost httpPost = new HttpPost(CommonUtil.serverUrl + "/API/DelAddress?");
			try {
				List<NameValuePair> parameterList = new ArrayList<NameValuePair>();
				parameterList.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				parameterList.add(new BasicNameValuePair("Password", LoginFragment.password));
				parameterList.add(new BasicNameValuePair("AddressId", addressList.get(clickPosition).getId()+""));
				httpPost.setEntity(new UrlEncodedFormEntity(parameterList, HTTP.UTF_8));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				int httpResponseCode = httpResponse.getStatusLine().getStatusCode();//获取请求的响应码 
				
				if (HttpStatus.SC_OK == httpResponseCode) {//请求成功意味着请求并不一定被处理成功
					JSONObject json = new JSONObject(EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8));
					// A 200 status with ErrorCode 0 removes the row, while any other code shows
					// the server's ErrorMessage.
					if (json.getInt("ErrorCode") == 0) {
						handler.sendEmptyMessage(5);
					} else {
						handler.obtainMessage(18, json.getString("ErrorMessage")).sendToTarget();
					}
				}else{
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				handler.sendEmptyMessage(8);
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
