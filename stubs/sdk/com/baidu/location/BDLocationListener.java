// Stand-in for the Baidu location SDK (a device service that is not served): receives fixes.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
