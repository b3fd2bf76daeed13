// Stand-in for the Getui push SDK (a push service that is not served): it only records that it was
// set up; the client id reaches the app's server through MainApplication.UpdateClientId.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private Context context;

	public static PushManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
		this.context = context.getApplicationContext();
	}
}
