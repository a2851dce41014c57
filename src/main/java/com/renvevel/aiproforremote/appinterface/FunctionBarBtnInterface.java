package com.renvevel.aiproforremote.appinterface;

/**
 * 功能栏按钮回调
 */
public interface FunctionBarBtnInterface {
	/**
	 * @param id
	 *            id of the button clicked
	 */
	void onClickBtn(int id);

	/**
	 * 功能栏已隐藏
	 */
	void barHide();
}
