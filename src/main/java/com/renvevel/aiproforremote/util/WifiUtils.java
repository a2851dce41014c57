/*
 * Keeps one lazily built WifiManager wrapper that turns Wi-Fi off on request.
 */
package com.renvevel.aiproforremote.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Wi-Fi开关
 */
public class WifiUtils {

	private static WifiUtils mInstance;
	private WifiManager mWifiManager;

	private WifiUtils(Context context) {
		// The application context keeps the singleton from holding on to an activity.
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
	}

	public static synchronized WifiUtils getInstance(Context context) {
		// Only the first caller's context is used; later contexts are ignored.
		if (mInstance == null) {
			mInstance = new WifiUtils(context);
		}
		return mInstance;
	}

	/**
	 * 关闭Wi-Fi
	 */
	public void closeWifi() {
		if (mWifiManager.isWifiEnabled()) {
			mWifiManager.setWifiEnabled(false);
		}
	}
}
