package com.renvevel.aiproforremote.struct;

/**
 * 一台摄像机及其状态
 * state: 0 in range, 1 out of range, 2 linked.
 */
public class DeviceContectState {

	public static final int STATE_ONLINE = 0;
	public static final int STATE_NOT_ONLINE = 1;
	public static final int STATE_LINKED = 2;

	public int state;
	public DeviceLinkInfo deviceLinkInfo;

	/**
	 * 状态说明, shown after the SSID in the device list
	 */
	public String getStateDescript() {
		switch (state) {
		case STATE_ONLINE:
			return "(在线)";
		case STATE_NOT_ONLINE:
			return "(不在线)";
		case STATE_LINKED:
			return "(已连接)";
		default:
			return "";
		}
	}
}
