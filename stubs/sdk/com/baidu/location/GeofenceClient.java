// Stand-in for the Baidu location SDK (a device service that is not served): the app only creates it.
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {
	public GeofenceClient(Context context) {
	}
}
