/*
 * Singleton that tracks one change of the device's Wi-Fi SSID or password, plus a timed wait for
 * the reconnect. startTrace stores old and new credentials and sends the command only if no change
 * is pending. While a change is pending, changeSuccess updates DeviceLinkManager and broadcasts
 * success. openLinkTimer turns on auto-connect and starts a 50-second timeout. Unless
 * closeLinkTimer cancels it first, the timeout clears the state and broadcasts
 * "wifirestart_outtime". closeTrace ends the attempt and connects with the new credentials.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingWifiSSIDOrPasswordTraceSave {
	public static final int RESTART_WAITTIME = 50000;
	public void Logd(String strDebug) {
		Application.Logd(this.getClass().getCanonicalName(), strDebug);
	}

	private Timer timerToRestartTimer;
	boolean bSettingWifiSSIDState;
	public static SettingWifiSSIDOrPasswordTraceSave getInstance(){
		
		return SettingWifiSSIDOrPasswordTraceProduce.instance ;
	}

	boolean bSettingSuccess;
	boolean bAutoContectNewWifi;
	public boolean isbSettingWifiSSIDState() {
		return bSettingWifiSSIDState;
	}
	public void setbSettingWifiSSIDState(boolean bSettingWifiSSIDState) {
		this.bSettingWifiSSIDState = bSettingWifiSSIDState;
		// Clearing the pending flag also clears auto-connect, so closeTrace, failure and the
		// timeout all turn it off.
		if(bSettingWifiSSIDState == false){
				
		
			bAutoContectNewWifi = false;
		}
	}
	public boolean isAutoContectNewWifi() {
		return bAutoContectNewWifi;
	}
	public void setAutoContectNewWifi(boolean bContectNewWifi) {
		this.bAutoContectNewWifi = bContectNewWifi;
	}
	
	public void changeWifiInfoFailue(){
		
		
		setbSettingWifiSSIDState(false);
		
		UtilAssist.Util_SendBroadCast("changewifiinfo_failue");
		
	}
	
	String oldWifiSSID;
	String oldWifiPassword;
	String newWifiSSID;
	String newwifiPassword;
	public void startTrace(String oldWifiSSID,
			String oldWifiPassword ,
			String newWifiSSID,
			String newwifiPassword){
		
		// Ignored while a change is pending, so the first credentials stay in place.
		if(bSettingWifiSSIDState == false)
		{
			
			setbSettingWifiSSIDState(true);
		
			this.oldWifiSSID = oldWifiSSID;
			this.oldWifiPassword = oldWifiPassword;
			this.newWifiSSID = newWifiSSID;
			this.newwifiPassword = newwifiPassword;
			
			AmbaDeviceCommand.setWifiSSIDOrPassword(newWifiSSID, newwifiPassword);
					
		}
	}

	public void closeTrace(){	
		
		setbSettingWifiSSIDState(false);
		
		UtilAssist.Util_SendBroadCast("wifirestart_success_link");
	
		DeviceWifiManager.getInstance().Connect(newWifiSSID, newwifiPassword);
		
	}
	
	public void changeSuccess(){
		
		if(bSettingWifiSSIDState == true){
			
		
			DeviceLinkManager.getInstance().changeContent(oldWifiSSID, oldWifiPassword,
					newWifiSSID, newwifiPassword);
			
			
            UtilAssist.Util_SendBroadCast("changewifiinfo_success");
            bSettingSuccess = true;
		}
	}
	
	/**
	 * If closeLinkTimer is not called within RESTART_WAITTIME (50000 ms), the task reports the
	 * restart as timed out.
	 */
	public void openLinkTimer(){
		
		bAutoContectNewWifi = true;
		timerToRestartTimer = new Timer();
		timerToRestartTimer.schedule(new TimerTask() {

			@Override
			public void run() {	
				
				setbSettingWifiSSIDState(false);
				
				closeLinkTimer();			
				
				UtilAssist.Util_SendBroadCast("wifirestart_outtime");
				setAutoContectNewWifi(false);
				
			}
		}, SettingWifiSSIDOrPasswordTraceSave.RESTART_WAITTIME);
	}
	
	public void closeLinkTimer() {
		
		if (timerToRestartTimer != null) {
			timerToRestartTimer.cancel();
			timerToRestartTimer = null;
		}
		
	}
	
	/**
	 * Holder class: class initialization creates the single instance the first time getInstance
	 * reads it.
	 */
	public static class SettingWifiSSIDOrPasswordTraceProduce{
		
		public static SettingWifiSSIDOrPasswordTraceSave instance = new SettingWifiSSIDOrPasswordTraceSave();
	}
	
}
