package com.renvevel.aiproforremote.appinterface;

/**
 * 升级包推送进度回调
 */
public interface ICallbackUpdateComplete {
	/**
	 * 推送完成
	 */
	void callback();

	void SetMaxValue(int value);

	/**
	 * @param value
	 *            bytes pushed since the last call
	 */
	void SetProgress(int value);
}
