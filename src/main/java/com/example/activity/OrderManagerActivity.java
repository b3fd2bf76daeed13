/*
 * Shows the signed-in user's orders in a list that can be filtered into all, in-progress and
 * finished views, and lets the user submit an appraisal for a finished order. GetOrderThread posts
 * the stored user id and password to the server and parses the reply with Gson. It hands the
 * result to the main-thread handler, which sorts it and splits it into the three lists behind
 * OrderListAdapter. A row's praise button opens an input dialog; the typed text and the row's
 * order id are kept in fields, and message 2 starts SetPraiseThread, which reads them. Background
 * outcomes come back as numbered handler messages.
 */
package com.example.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bean.GetOrderListBean;
import com.example.bean.OrderBean;
import com.example.impl.DialogImpl;
import com.example.utils.CommonUtil;
import com.google.gson.Gson;
import com.valvitro.washpr.R;
import com.valvitro.washpr.view.MyDialog;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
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

public class OrderManagerActivity extends Activity {
	ImageView iv_back;
	ListView lv_orderlist_show;
	RadioGroup rg_orderlist;
	OrderListAdapter adapter;
	private MyDialog myDialog;
	/**
	 * GetOrderThread fills this from the server's data. On message 1 the two lists below are
	 * derived from it, and they are the other two sources the radio group can show.
	 */
	private List<OrderBean> orderList = new ArrayList<OrderBean>();
	private List<OrderBean> orderWashingList = new ArrayList<OrderBean>();
	private List<OrderBean> orderFinishedList = new ArrayList<OrderBean>();
	/**
	 * The order id and appraisal text chosen in the praise dialog. They are set on the main thread
	 * before message 2 starts SetPraiseThread, which sends them as OrderId and Description.
	 */
	int curOrderId = -1;
	String curPraise = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordermanager);
		myDialog = new MyDialog(this);
		myDialog.showLoadingdlg("获取订单列表...");
		// The request starts before the views are looked up. This works because its result arrives
		// as a handler message, which the main thread processes only after onCreate has returned
		// and findId has run.
		new GetOrderThread().start();
		findId();
		setListener();

	}

	private void findId() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		lv_orderlist_show = (ListView) findViewById(R.id.lv_order_listshow);
		rg_orderlist = (RadioGroup) findViewById(R.id.rg_orderlist);
	}

	private void setListener() {

		iv_back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		// Each selection builds a new adapter over one of the three lists, so the list view shows
		// whichever list is selected without copying it.
		rg_orderlist.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_all:
					adapter = new OrderListAdapter(orderList);
					lv_orderlist_show.setAdapter(adapter);
					break;
				case R.id.rb_washing:
					adapter = new OrderListAdapter(orderWashingList);
					lv_orderlist_show.setAdapter(adapter);
					break;
				case R.id.rb_finish:
					adapter = new OrderListAdapter(orderFinishedList);
					lv_orderlist_show.setAdapter(adapter);
					break;

				}

			}
		});
	}

	/**
	 * Created on the main thread, so messages posted from the worker threads run here with access
	 * to the views. Codes: 8 is a network failure or non-200 reply, 16 is appraisal done, 17
	 * carries server error text in msg.obj, 1 is order list loaded, 2 starts the appraisal
	 * request.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 8:
				myDialog.dismissLoadingdlg();
				Toast.makeText(OrderManagerActivity.this, "网络连接超时", 1000)
						.show();
				break;
			case 16:
				myDialog.dismissLoadingdlg();
				break;
			case 17:
				myDialog.dismissLoadingdlg();
				Toast.makeText(OrderManagerActivity.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				break;
			case 1:

				myDialog.dismissLoadingdlg();
				// Sorts by OrderBean's own natural ordering; the split below keeps that order
				// within each sub-list.
				Collections.sort(orderList);

				// Any state other than the exact "已完成" string goes to the in-progress list. For
				// example, orders in states A, 已完成 and B yield two in-progress entries and one
				// finished entry.
				for (int i = 0; i < orderList.size(); i++) {
					if (orderList.get(i).getState().equals("已完成")) {
						orderFinishedList.add(orderList.get(i));
					} else
						orderWashingList.add(orderList.get(i));
				}

				// Always shows the full list after loading, whichever radio button is checked.
				adapter = new OrderListAdapter(orderList);
				lv_orderlist_show.setAdapter(adapter);

				break;
			case 2:
				// Reached from the input dialog's confirm, after curOrderId and curPraise have
				// been set.
				myDialog.showLoadingdlg("提交评价中...");
				new SetPraiseThread().start();
				break;
			}
		};
	};

	/**
	 * Wraps a caller-supplied list by reference, so the rows reflect that list's contents at the
	 * time the view asks for them.
	 */
	class OrderListAdapter extends BaseAdapter {
		private List<OrderBean> orderList;

		public OrderListAdapter(List<OrderBean> orderList) {
			this.orderList = orderList;
		}

		public int getCount() {
			return orderList.size();
		}

		public Object getItem(int position) {
			return orderList.get(position);
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			// A row is inflated and its praise listener wired only when no recycled view is
			// available; recycled rows reuse the holder stored in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(OrderManagerActivity.this)
						.inflate(R.layout.order_list_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_finish_order = (TextView) convertView
						.findViewById(R.id.tv_finish_order);
				viewHolder.tv_creat_time = (TextView) convertView
						.findViewById(R.id.tv_creat_time);
				viewHolder.tv_order_goods_show = (TextView) convertView
						.findViewById(R.id.tv_order_goods_show);
				viewHolder.tv_get_type_show = (TextView) convertView
						.findViewById(R.id.tv_get_type_show);
				viewHolder.tv_back_type_show = (TextView) convertView
						.findViewById(R.id.tv_back_type_show);
				viewHolder.tv_getaddress_show = (TextView) convertView
						.findViewById(R.id.tv_getaddress_show);
				viewHolder.tv_backaddress_show = (TextView) convertView
						.findViewById(R.id.tv_backaddress_show);
				viewHolder.btn_praise=(Button)convertView.findViewById(R.id.btn_praise);
				viewHolder.btn_praise.setOnClickListener(new View.OnClickListener() {
					
					public void onClick(View v) {
						// The tag is reset to the current row's order on every getView call. So
						// this listener, created once per inflated view, always acts on the order
						// the row now shows.
						OrderBean ob=(OrderBean)v.getTag();
						curOrderId=ob.getId();
						try {
							myDialog.showInputdlg("请输入评价内容", "", "1", new DialogImpl() {
								
								@Override
								public boolean determine(Object input) {
									boolean result = true;
									curPraise=input.toString();
									// An empty input returns false and shows a hint instead of
									// starting a request; non-empty text triggers message 2.
									if (curPraise.length() == 0) {
										Toast.makeText(OrderManagerActivity.this,
												"亲，你还没有填写评价内容哦。", Toast.LENGTH_LONG)
												.show();
										result = false;
									} else {
										handler.sendEmptyMessage(2);

									}
									return result;
								}
								
								@Override
								public boolean cancel(Object input) {
									return false;
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				
				
				
				
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tv_finish_order.setText(orderList.get(position)
					.getState());
			viewHolder.tv_creat_time.setText("生成于"
					+ orderList.get(position).getOrderDate());
			// Builds one line per detail item as clothes, "X", count. For example, items (shirt,
			// 2) and (coat, 1) give "shirtX2\ncoatX1\n".
			String orderDetail = "";
			for (int i = 0; i < orderList.get(position).getOrderDetail().size(); i++) {
				orderDetail = orderDetail
						+ orderList.get(position).getOrderDetail().get(i)
								.getClothes()
						+ "X"
						+ orderList.get(position).getOrderDetail().get(i)
								.getCount() + "\n";
			}
			viewHolder.tv_order_goods_show.setText(orderDetail);
			viewHolder.tv_get_type_show.setText("上门取件");
			viewHolder.tv_back_type_show.setText("上门送件");
			viewHolder.tv_getaddress_show.setText(orderList.get(position)
					.getPickUpAddressId());
			viewHolder.tv_backaddress_show.setText(orderList.get(position)
					.getDeliceryAddressId());
			OrderBean ob=orderList.get(position);
			// Only orders in the "已完成" state show the button. INVISIBLE keeps the button's space,
			// so every row keeps the same layout.
			if(ob.getState().equals("已完成"))
			{
				viewHolder.btn_praise.setVisibility(View.VISIBLE);
			}else{
				viewHolder.btn_praise.setVisibility(View.INVISIBLE);
			}
			viewHolder.btn_praise.setTag(orderList.get(position));
			
			return convertView;
		}
	}

	class ViewHolder {
		TextView tv_order_goods_show;
		TextView tv_get_type_show;
		TextView tv_back_type_show;
		TextView tv_getaddress_show;
		TextView tv_backaddress_show;
		TextView tv_finish_order;
		TextView tv_creat_time;
		Button btn_delete;
		Button btn_praise;

	}

	class GetOrderThread extends Thread {
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			// Both the connection and read timeouts are 30 s; hitting either raises an
			// IOException, which is handled below as message 8.
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);// 连接超时
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);// 读取超时
			HttpPost post = new HttpPost(
					CommonUtil.serverUrl + "/API/GetOrder?");
			try {
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				values.add(new BasicNameValuePair("Password", LoginFragment.password));

				post.setEntity(new UrlEncodedFormEntity(values, "utf-8"));
				System.out.println("get userinfo to prosess**********");
				HttpResponse httpResponse = client.execute(post);
				int httpResponseCode = httpResponse.getStatusLine()
						.getStatusCode();
				if (HttpStatus.SC_OK == httpResponseCode) {
					String s = EntityUtils.toString(httpResponse.getEntity(),
							"UTF-8");
					System.out.println(s);

					Gson gson = new Gson();
					GetOrderListBean gb = gson.fromJson(s,
							GetOrderListBean.class);
					// A reply whose data is null is treated as an error: its errorMessage is shown
					// via message 17 and the list is not replaced.
					if (gb.getData() == null) {
						handler.obtainMessage(17, gb.getErrorMessage()).sendToTarget();
						return;
					}
					// The list is replaced from this worker thread; the handler reads it only
					// after message 1 arrives.
					orderList = gb.getData();
					handler.sendEmptyMessage(1);

				} else {
					handler.sendEmptyMessage(8);
				}
			} catch (UnsupportedEncodingException e1) {
				// UnsupportedEncodingException and ClientProtocolException only print the trace
				// and send no message, so the loading dialog stays open in those cases.
				e1.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				handler.sendEmptyMessage(8);
			}

		}
	}

	class SetPraiseThread extends Thread {
		public void run() {
			HttpClient client = new DefaultHttpClient();
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);// 连接超时
			HttpConnectionParams.setSoTimeout(params, 30 * 1000);// 读取超时
			HttpPost post = new HttpPost(
					CommonUtil.serverUrl + "/API/AppraiseOrder?");
			try {
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("Id", LoginFragment.userId + ""));
				values.add(new BasicNameValuePair("Password", LoginFragment.password));
				values.add(new BasicNameValuePair("OrderId", curOrderId + ""));
				values.add(new BasicNameValuePair("Description", curPraise));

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
					// ErrorCode 0 closes the dialog through message 16; any other code shows the
					// server's ErrorMessage through message 17.
					if (json.getInt("ErrorCode") == 0) {
						handler.sendEmptyMessage(16);
					} else {
						handler.obtainMessage(17, json.getString("ErrorMessage")).sendToTarget();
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
				// A reply that is not valid JSON or lacks ErrorCode is handled like success,
				// closing the dialog with message 16.
				e.printStackTrace();
				handler.sendEmptyMessage(16);
			}

		}
	}

}
