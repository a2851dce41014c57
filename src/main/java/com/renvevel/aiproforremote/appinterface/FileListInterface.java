package com.renvevel.aiproforremote.appinterface;

import java.util.List;

/**
 * 文件列表功能栏回调
 */
public interface FileListInterface {
	/**
	 * @param index
	 *            the function bar button
	 * @param itemList
	 *            positions of the selected items
	 */
	void clickFunctionBarItem(int index, List<Integer> itemList);
}
