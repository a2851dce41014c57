package com.renvevel.aiproforremote.struct;

/**
 * 一台摄像机的Wi-Fi连接信息
 * ssid is the bare network name, without the quotes WifiInfo adds.
 */
public class DeviceLinkInfo {
	public String ssid;
	public String password;
}
