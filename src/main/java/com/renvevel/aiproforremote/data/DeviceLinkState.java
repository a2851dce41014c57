/*
 * Holds the Wi-Fi and device session flags in static fields shared by every caller, and turns SSID
 * and session changes into link actions. setWifiSSID opens the command and file sockets when a
 * matching network appears, or ends the session when the SSID is empty. setSessionState starts or
 * stops DeviceLinkManager and broadcasts the new state.
 */
package com.renvevel.aiproforremote.data;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.FileSocket;
import com.renvevel.aiproforremote.manager.TransferFileManager;
import com.desaysv.mn3000.R;

public class DeviceLinkState {
	static final String TAG = "Aipro - DeviceLinkState";

	static void Logd(String str) {
		Application.Logd(TAG, str);
	}

	void Loge(String str) {
		Application.Loge(TAG, str);
	}

	private DeviceLinkState() {
		
	}

	public static class DeviceLinkStateProduce{
		public static DeviceLinkState instance = new DeviceLinkState();
	}
	
	public static DeviceLinkState getInstance() {
		return DeviceLinkStateProduce.instance;
	}

	/**
	 * These fields are static, so clear() and the setters change state seen through any reference,
	 * not only the singleton.
	 */
	public static boolean mWifiIsOpen = false;
	public static boolean mWifiIsLink = false; //wifi connection state
	public static boolean mSessionState = false;
	public static String  mWifiSSID = ""; //SSID
	
	public void setWifiIsLink(boolean bLink)
	{
		mWifiIsLink = bLink;
	}
	
	public void setWifiSSID(String strSSID)
	{
		// An empty SSID ends the session; a null one throws here.
		if( strSSID.equals(""))
		{
			if(getSessionState()){
				Logd("150328 -- closeCommandSocket -- 2");
			}
			// Ends the session only if one is active, so setSessionState(false) and its broadcast
			// run once per loss.
			if(mSessionState)
				setSessionState(false);
		}
		else
		{
			// The name is normalized before the prefix test, so index must be 0 on the cleaned
			// name.
			strSSID = UtilAssist.getWifiNameFromSSID(strSSID);
			int index = strSSID.indexOf("Renvevel");
			
			// Links only when the SSID starts with "Renvevel" and no device link is set yet. Setting
			// the flag first keeps repeated SSID callbacks from opening the sockets twice.
			if( DeviceLinkStateTrace.getInstance().getLinkState() 
					&& !DeviceLinkStateTrace.getInstance().isDeviceLinkState() 
					&& index == 0  
					)
			{
				DeviceLinkStateTrace.getInstance().setDeviceLinkState(true);
			    mWifiSSID = strSSID;
			    CommandSocket.getInstance().connect();
				FileSocket.getInstance().Connect();
				UtilAssist.Util_SendBroadCast("start_link_device");
			}
		}
	}
	
	/**
	 * Side effects run before mSessionState is updated, so code they reach through getSessionState
	 * still sees the old value; the broadcast then carries the new one.
	 */
	public void setSessionState(boolean bSessionState)
	{
		if(bSessionState)
		{
			DeviceLinkStateTrace.getInstance().closeLinkState();
			DeviceLinkManager.getInstance().startLink();
			UtilAssist.Util_PlaySound(R.raw.linksuccess);
		}
		else
		{
			TransferFileManager.getInstance().breakLink();
			DeviceLinkManager.getInstance().stopLink();
			
		}
		
		mSessionState = bSessionState;
		UtilAssist.Util_SendBroadCast("devicelink_state_change",bSessionState);
	}
	
	public boolean getWifiIsLink()
	{
		return mWifiIsLink;
	}
	
	public String getWifiSSID()
	{
		return mWifiSSID;
	}
	
	public boolean getSessionState()
	{
		return mSessionState;
	}
	
	/**
	 * Resets the flags only; it neither stops the link nor sends a broadcast.
	 */
	public void clear()
	{
		mWifiIsOpen = false;
		mWifiIsLink = false;
		mSessionState = false;
		mWifiSSID = "";
	}
}
