/*
 * Shows the items picked on the previous screen and their total, then hands off to order creation.
 * It reads the list and the total straight from static fields of ChooseWashActivity, so those must
 * be filled before this screen opens. The next button starts CreatOrderActivity, and whenever this
 * screen resumes while CreatOrderActivity.type is 1 it closes itself. Each row is a String array
 * whose first entry is shown as the name and second as the count.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvitro.washpr.R;

import java.util.List;

public class WashListActivity extends Activity {

	ListView lv_washchousechoose;
	TextView tv_totalmoney;
	RelativeLayout rl_next;
	ListAdapter adapter;
	ImageView iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_washlist);
		initView();
		setListener();
		// The adapter keeps the static list object itself, not a copy.
		adapter=new ListAdapter(ChooseWashActivity.chooseList);
		lv_washchousechoose.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, including the first one right after onCreate, so if type is
		// already 1 when this screen opens it closes at once.
		if(CreatOrderActivity.type==1){
		finish();}
		
		
	}
	private void setListener() {
		rl_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(WashListActivity.this,CreatOrderActivity.class);
				startActivity(intent);
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
				
			}
		});
		
	}
	private void initView() {
		lv_washchousechoose=(ListView) findViewById(R.id.lv_washchousechoose);
		tv_totalmoney=(TextView)findViewById(R.id.tv_totalmoney);
		// Appending an empty string turns the total into text; the value is read only once, when
		// the views are set up.
		tv_totalmoney.setText(ChooseWashActivity.totalmoney+"");
		rl_next=(RelativeLayout) findViewById(R.id.rl_next);
		iv_back=(ImageView)findViewById(R.id.iv_back);
	}
	class ListAdapter extends BaseAdapter{

		private List<String[]> washList;
		
		public ListAdapter(List<String[]> washList) {
			super();
			this.washList = washList;
		}

		@Override
		public int getCount() {
			return washList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A row layout is inflated only when no recycled view is passed in; the holder stored
			// as the tag spares the findViewById calls when a row is reused.
			if(convertView==null){
				convertView=LayoutInflater.from(WashListActivity.this).inflate(R.layout.wash_list_item, null);
				viewHolder=new ViewHolder();
				viewHolder.tv_washclouth_name=(TextView) convertView.findViewById(R.id.tv_chooseclouse_name);
				viewHolder.tv_washclouth_count=(TextView) convertView.findViewById(R.id.tv_chooseclouse_count);
				convertView.setTag(viewHolder);
			}else{
				viewHolder=(ViewHolder) convertView.getTag();
				
			}
			viewHolder.tv_washclouth_name.setText(washList.get(position)[0]);
			viewHolder.tv_washclouth_count.setText(washList.get(position)[1]);
			return convertView;
		}
		
	}
	class ViewHolder{
		TextView tv_washclouth_name,tv_washclouth_count;
	}

}
