package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvevel.aiproforremote.app.Application;

/**
 * 当前网络类型
 */
public class networkStatus {

	/**
	 * @return the active network's type (ConnectivityManager.TYPE_WIFI = 1, TYPE_MOBILE = 0), -1
	 *         when there is no active network
	 */
	public int getNetStatus() {
		ConnectivityManager manager = (ConnectivityManager) Application.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return -1;
		}
		return info.getType();
	}
}
