package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.Application;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 跟踪一次连接摄像机Wi-Fi的过程
 * openLinkState starts a join (linkState on) and remembers the SSID; the join ends either with
 * closeLinkState once the session is up (link_device_success), with the timer running out
 * (aiproforremote_link_device_failue) or with setLinkState(false) (device_link_state_change).
 * deviceLinkState is set once the sockets have been opened for the joined Wi-Fi.
 */
public class DeviceLinkStateTrace {

	/* 连接超时时间 */
	public static final int LINK_WAITTIME = 30000;

	public void Logd(String strDebug) {
		Application.Logd(this.getClass().getCanonicalName(), strDebug);
	}

	static class DeviceLinkStateTraceProduce {
		static DeviceLinkStateTrace instance = new DeviceLinkStateTrace();
	}

	public static DeviceLinkStateTrace getInstance() {
		return DeviceLinkStateTraceProduce.instance;
	}

	private DeviceLinkStateTrace() {
	}

	/* 是否正在连接 */
	boolean bLinkState;
	/* 是否已连接设备(已打开socket) */
	boolean bDeviceLinkState;
	/* 连接前手机已连在其他Wi-Fi上 */
	boolean bAlreadyLink;
	String strSSID = "";
	String strPassword = "";
	private Timer LinkStateTimer;

	/**
	 * 开始连接
	 */
	public synchronized void openLinkState(String ssid, String password) {
		Logd("openLinkState " + ssid);
		strSSID = ssid;
		strPassword = password;
		bDeviceLinkState = false;
		bLinkState = true;
	}

	/**
	 * 开始连接计时: the join fails if no session is up in time
	 */
	public synchronized void openLinkTimer() {
		closeLinkTimer();
		LinkStateTimer = new Timer();
		LinkStateTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				Logd("link timer out");
				synchronized (DeviceLinkStateTrace.this) {
					LinkStateTimer = null;
					bLinkState = false;
				}
				UtilAssist.Util_SendBroadCast("aiproforremote_link_device_failue");
			}
		}, LINK_WAITTIME);
	}

	public synchronized void closeLinkTimer() {
		if (LinkStateTimer != null) {
			LinkStateTimer.cancel();
			LinkStateTimer = null;
		}
	}

	/**
	 * 连接成功
	 */
	public void closeLinkState() {
		synchronized (this) {
			closeLinkTimer();
			bLinkState = false;
		}
		UtilAssist.Util_SendBroadCast("link_device_success");
	}

	public boolean getLinkState() {
		return bLinkState;
	}

	/**
	 * false ends the join and the device link
	 */
	public void setLinkState(boolean bLinkState) {
		synchronized (this) {
			this.bLinkState = bLinkState;
			if (!bLinkState) {
				closeLinkTimer();
				bDeviceLinkState = false;
			}
		}
		UtilAssist.Util_SendBroadCast("device_link_state_change");
	}

	public boolean isDeviceLinkState() {
		return bDeviceLinkState;
	}

	public void setDeviceLinkState(boolean bDeviceLinkState) {
		this.bDeviceLinkState = bDeviceLinkState;
	}

	public boolean isbAlreadyLink() {
		return bAlreadyLink;
	}

	public void setbAlreadyLink(boolean bAlreadyLink) {
		this.bAlreadyLink = bAlreadyLink;
	}

	public String getStrSSID() {
		return strSSID;
	}

	public String getStrPassword() {
		return strPassword;
	}
}
