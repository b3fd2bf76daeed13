/*
 * Callback that receives the location once locating has succeeded.
 */
package com.example.impl;

import com.baidu.location.BDLocation;

public interface LocationFinishImpl {
	//定位成功后处理逻辑函数
	void SetLocation(BDLocation location);
	}
