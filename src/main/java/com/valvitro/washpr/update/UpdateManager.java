/*
 * Checks for a newer app version in the background and, on the main thread, offers to open its
 * download address. The server's GetVersion reply gives VersionCode, VersionName and Url under
 * Data.
 */
package com.valvitro.washpr.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.example.impl.DialogImpl;
import com.example.utils.CommonUtil;
import com.valvitro.washpr.view.MyDialog;

import org.json.JSONObject;

/**
 * Asks the server for the newest version; when it is newer than this app, offers to open its
 * download address.
 */
public class UpdateManager {
	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateManager(Context context) {
		this.context = context;
	}

	public void checkUpdate() {
		new Thread() {
			@Override
			public void run() {
				try {
					// No form fields are sent.
					final JSONObject data = CommonUtil.post("GetVersion").getJSONObject("Data");
					int current = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					// Compared with this package's versionCode; an equal or lower code shows
					// nothing.
					if (data.getInt("VersionCode") > current) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								// optString gives an empty string for a missing key.
								showUpdate(data.optString("VersionName"), data.optString("Url"));
							}
						});
					}
				} catch (Exception e) {
					// Any failure, whether network, JSON or package lookup, is printed and no
					// dialog appears.
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void showUpdate(String versionName, final String url) {
		new MyDialog(context).showPromptdlg("发现新版本 " + versionName + "，是否更新？", new DialogImpl() {
			@Override
			public boolean determine(Object data) {
				// Opens url with whichever app handles it; both buttons return true, which closes
				// the dialog.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				return true;
			}

			@Override
			public boolean cancel(Object data) {
				return true;
			}
		}, "确定", "取消");
	}
}
