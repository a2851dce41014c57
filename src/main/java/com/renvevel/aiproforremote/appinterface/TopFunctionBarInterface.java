/*
 * Top bar clicks. LocalResAct closes on back and, on its text button, toggles the selection mode.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 顶部功能栏按钮回调
 */
public interface TopFunctionBarInterface {
	void onClickBack();

	void onClickTextBtn();

	void onClickFunctionBtn();

	void onClickMore(boolean bState);
}
