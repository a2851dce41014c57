/*
 * Singleton state that shows the STATE_WIFI_CLOSE tip, puts the function bar in
 * STATE_DEVICE_NOT_ONLINE mode and hides the video player.
 */
package com.renvevel.aiproforremote.remotestate;

public class WifiCloseState extends State{

	public static class DeviceOnLineStateProduce{
		public final static WifiCloseState instance = new WifiCloseState();
	}
	
	public static WifiCloseState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.setTipType(STATE_WIFI_CLOSE);
		stateObject.deviceFunctionBar.setMode(STATE_DEVICE_NOT_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
	
}
