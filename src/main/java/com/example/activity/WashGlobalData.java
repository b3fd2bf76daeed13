/*
 * Holds one lazily created shared instance whose public storeInfos list stays null until some
 * caller fills it.
 */
package com.example.activity;

import com.example.bean.StoreInfo;

import java.util.List;

public class WashGlobalData {
	public List<StoreInfo> storeInfos = null;

	private static WashGlobalData instance = null;

	public static WashGlobalData getInstance() {
		if (instance == null) {
			instance = new WashGlobalData();
		}

		return instance;
	}

}
