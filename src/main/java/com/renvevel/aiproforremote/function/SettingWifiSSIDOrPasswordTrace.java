/*
 * Singleton that tracks one request to change the device's Wi-Fi SSID or password. startTrace
 * records old and new credentials and sends the change command only when no change is already
 * pending. While the change is pending, changeSuccess updates DeviceLinkManager and starts a
 * one-shot timer task. That task clears the state, broadcasts "wifirestart_end" and refreshes the
 * Wi-Fi state. closeTrace ends the attempt by reconnecting with the new credentials, and
 * changeWifiInfoFailue ends it by broadcasting failure.
 */
package com.renvevel.aiproforremote.function;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;

import java.util.Timer;
import java.util.TimerTask;

public class SettingWifiSSIDOrPasswordTrace {
	public static final int RESTART_WAITTIME = 20000;
	public void Logd(String strDebug) {
		Application.Logd(this.getClass().getCanonicalName(), strDebug);
	}

	private Timer LinkStateTimer;	
	/**
	 * True from startTrace until failure, closeTrace, clearState or the timer task; it blocks a
	 * second startTrace and gates changeSuccess.
	 */
	boolean bSettingWifiSSIDState;
	public static SettingWifiSSIDOrPasswordTrace getInstance(){
		
		return SettingWifiSSIDOrPasswordTraceProduce.instance ;
	}

	boolean bLinkState;
	public boolean isbSettingWifiSSIDState() {
		return bSettingWifiSSIDState;
	}
	public void setbSettingWifiSSIDState(boolean bSettingWifiSSIDState) {
		this.bSettingWifiSSIDState = bSettingWifiSSIDState;
	}
	public void setAutoContectNewWifi(boolean bContectNewWifi) {
		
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
		
		// A call while a change is pending is ignored, keeping the first set of credentials.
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
	
		// Connects with the credentials last stored by startTrace.
		DeviceWifiManager.getInstance().Connect(newWifiSSID, newwifiPassword);
		
	}
	
	public void changeSuccess(){
		
		if(bSettingWifiSSIDState == true){
			
			Logd("150328 -- closeCommandSocket -- 4");
			DeviceLinkManager.getInstance().changeContent(oldWifiSSID, oldWifiPassword,
					newWifiSSID, newwifiPassword);
			
			bLinkState =true;
			Application.showToast("修改成功");
			// The task runs on the Timer's own thread with zero delay, so it may reset the state
			// before the success broadcast below is sent.
			openLinkTimer();
			Logd("150324 -- changeSuccess -- openLinkTimer");
			
            UtilAssist.Util_SendBroadCast("changewifiinfo_success");

		}
	}
	
	
	public void openLinkTimer(){
		
		LinkStateTimer = new Timer();
		LinkStateTimer.schedule(new TimerTask() {

			@Override
			public void run() {	
				Logd("150324 -- run -- schedule");
				setbSettingWifiSSIDState(false);
				setAutoContectNewWifi(false);		
				bLinkState = false;				
				// Cancelling the Timer from inside its own task still lets this run finish.
				closeLinkTimer();		
				UtilAssist.Util_SendBroadCast("wifirestart_end");
				DeviceWifiManager.getInstance().updateDeviceWifiState();
				setbSettingWifiSSIDState(false);
			}
		}, 0);
	}
	
	public void closeLinkTimer() {
		
		if (LinkStateTimer != null) {
			LinkStateTimer.cancel();
			LinkStateTimer = null;
		}
		
	}
	
	public boolean isbLinkState() {
		return bLinkState;
	}
	
	public void clearState(){
		closeLinkTimer();
		bSettingWifiSSIDState = false;
		bLinkState = false;
	}
	
	/**
	 * Holder class: the instance is created when getInstance first touches this class, and class
	 * initialization makes that happen once.
	 */
	public static class SettingWifiSSIDOrPasswordTraceProduce{
		
		public static SettingWifiSSIDOrPasswordTrace instance = new SettingWifiSSIDOrPasswordTrace();
	}
}
