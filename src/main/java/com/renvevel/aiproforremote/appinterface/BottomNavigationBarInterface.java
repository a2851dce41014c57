package com.renvevel.aiproforremote.appinterface;

/**
 * 底部导航栏回调
 */
public interface BottomNavigationBarInterface {
	/**
	 * @param viewId
	 *            id of the navigation item clicked
	 */
	void onClickNavigationBtn(int viewId);
}
