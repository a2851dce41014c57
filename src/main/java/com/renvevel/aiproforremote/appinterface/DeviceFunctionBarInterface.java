/*
 * Callbacks for the device function bar buttons. Each method answers one button press and takes no
 * arguments.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 设备功能栏按钮回调
 */
public interface DeviceFunctionBarInterface {
	void onClickPreview();

	void onClickPhotograph();

	void onClickChangeDevice();

	void onClickFullScreen();

	void onClickDelete();

	void onClickPauseOrPlay();

	void onClickStop();

	void onClickSetting();
}
