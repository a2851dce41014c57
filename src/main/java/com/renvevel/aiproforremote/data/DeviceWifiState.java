package com.renvevel.aiproforremote.data;

/**
 * 扫描到的一个摄像机Wi-Fi
 */
public class DeviceWifiState {
	/* Wi-Fi名称 (SSID) */
	public String mStrDeviceWifiName;
}
