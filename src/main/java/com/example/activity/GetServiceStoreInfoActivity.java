/*
 * Shows the store held in the static storeInfo: its name, address, a phone number that opens the
 * dialer on tap, and a round photo. When storeInfo is null, the texts stay as the layout defines
 * them and no image loads. The close button finishes the activity in either case.
 */
package com.example.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bean.StoreInfo;
import com.valvitro.common.imagecache.ImageLoader;
import com.valvitro.washpr.R;

public class GetServiceStoreInfoActivity extends Activity {
	public static StoreInfo storeInfo = null;
	TextView tvContent = null;
	TextView tvAddress = null;
	TextView tvPhone = null;
	Button btnClose = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_storeinfo);
		tvContent = (TextView) findViewById(R.id.tv_content);
		tvAddress = (TextView) findViewById(R.id.tv_address);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		if (null != storeInfo) {
			tvContent.setText(storeInfo.getName()
					+ " 将为您提供洗衣服务");
			tvAddress.setText("地址:" + storeInfo.getAddress());
			String phoneOrMobile;
			// The telephone number is used when it is present and non-empty; otherwise the mobile
			// number is shown and dialled.
			if (storeInfo.getTelephone() != null
					&& !storeInfo.getTelephone().isEmpty()) {
				phoneOrMobile = storeInfo.getTelephone();
			} else {
				phoneOrMobile = storeInfo.getMobile();
			}
			tvPhone.setText(phoneOrMobile);
			// setFlags replaces the paint's flags, leaving only the underline flag set.
			tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvPhone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_DIAL opens the dialer with the number filled in; the user still
					// places the call.
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phoneOrMobile));
					startActivity(intent);
				}
			});

		}
		if (null != storeInfo) {
			ImageLoader imageLoader = new ImageLoader(this);
			String imgUrlString = storeInfo.getImage().replace("\\", "/");
			imgUrlString = "http://" + imgUrlString;
			imageLoader.disPlayRoundImage(imgUrlString,
					(ImageView) findViewById(R.id.iv_photo));
		}
		btnClose = (Button) findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				GetServiceStoreInfoActivity.this.finish();
			}
		});
	}
}
