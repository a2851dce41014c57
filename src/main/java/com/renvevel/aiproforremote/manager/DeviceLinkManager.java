package com.renvevel.aiproforremote.manager;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.struct.DeviceContectState;
import com.renvevel.aiproforremote.struct.DeviceLinkInfo;

import java.util.ArrayList;

/**
 * 已知摄像机列表
 * Each entry is a camera Wi-Fi with its state (0 in range, 1 out of range, 2 linked). A camera is
 * added when a session comes up on its Wi-Fi (startLink).
 */
public class DeviceLinkManager {

	static final String TAG = "Aipro-DeviceLinkManager";

	void Logd(String msg) {
		Application.Logd(TAG, msg);
	}

	ArrayList<DeviceContectState> mDeviceLinkInfoList = new ArrayList<DeviceContectState>();
	/* 当前设备序号, -1: none */
	int mCurrentDeviceNo = -1;

	static class DeviceLinkManagerProduce {
		static DeviceLinkManager instance = new DeviceLinkManager();
	}

	public static DeviceLinkManager getInstance() {
		return DeviceLinkManagerProduce.instance;
	}

	private DeviceLinkManager() {
	}

	public ArrayList<DeviceContectState> getDeviceLinkInfoList() {
		return mDeviceLinkInfoList;
	}

	public int getCurrentDeviceNo() {
		return mCurrentDeviceNo;
	}

	/**
	 * @return the current device, null when there is none
	 */
	public DeviceContectState getCurrentDeviceLinkInfo() {
		if (mCurrentDeviceNo < 0 || mCurrentDeviceNo >= mDeviceLinkInfoList.size()) {
			return null;
		}
		return mDeviceLinkInfoList.get(mCurrentDeviceNo);
	}

	public void setCurrentDeviceLinkInfo(int deviceNo) {
		mCurrentDeviceNo = deviceNo;
	}

	/**
	 * 会话已建立: the camera of the Wi-Fi the phone is on becomes the linked, current device, added
	 * once with the password the app joined it with (else empty); another linked one is no longer
	 */
	public void startLink() {
		WifiManager wifiManager = (WifiManager) Application.getInstance().getSystemService(Context.WIFI_SERVICE);
		String ssid = UtilAssist.getWifiNameFromSSID(wifiManager.getConnectionInfo().getSSID());
		mCurrentDeviceNo = -1;
		for (int a = 0; a < mDeviceLinkInfoList.size(); a++) {
			if (ssid.equals(mDeviceLinkInfoList.get(a).deviceLinkInfo.ssid)) {
				mCurrentDeviceNo = a;
			} else if (mDeviceLinkInfoList.get(a).state == DeviceContectState.STATE_LINKED) {
				mDeviceLinkInfoList.get(a).state = DeviceContectState.STATE_ONLINE;
			}
		}
		if (mCurrentDeviceNo == -1) {
			DeviceContectState device = new DeviceContectState();
			device.deviceLinkInfo = new DeviceLinkInfo();
			device.deviceLinkInfo.ssid = ssid;
			boolean joined = ssid.equals(DeviceLinkStateTrace.getInstance().getStrSSID());
			device.deviceLinkInfo.password = joined ? DeviceLinkStateTrace.getInstance().getStrPassword() : "";
			mDeviceLinkInfoList.add(device);
			mCurrentDeviceNo = mDeviceLinkInfoList.size() - 1;
		}
		Logd("startLink " + ssid);
		mDeviceLinkInfoList.get(mCurrentDeviceNo).state = DeviceContectState.STATE_LINKED;
	}

	/**
	 * 连接断开: a linked device goes back to in range
	 */
	public void stopLink() {
		for (DeviceContectState device : mDeviceLinkInfoList) {
			if (device.state == DeviceContectState.STATE_LINKED) {
				device.state = DeviceContectState.STATE_ONLINE;
			}
		}
	}

	/**
	 * 设备Wi-Fi名称或密码已修改: the entry with the old name takes the new name and password
	 * (the old password is not always known: DeviceSettingAct passes "")
	 */
	public void changeContent(String oldSsid, String oldPassword, String newSsid, String newPassword) {
		for (DeviceContectState device : mDeviceLinkInfoList) {
			if (device.deviceLinkInfo != null && oldSsid != null
					&& oldSsid.equals(device.deviceLinkInfo.ssid)) {
				Logd("changeContent " + oldSsid + " -> " + newSsid);
				device.deviceLinkInfo.ssid = newSsid;
				device.deviceLinkInfo.password = newPassword;
			}
		}
	}
}
