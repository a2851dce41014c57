// Stand-in for Umeng's update service listener.
package com.umeng.update;

public interface UmengUpdateListener {
	/**
	 * @param updateStatus 0 update, 1 no update, 2 no Wi-Fi, 3 time-out
	 */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
