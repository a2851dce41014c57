/*
 * Singleton state whose tip shows STATE_WIFI_RESTART while the function bar is put into
 * STATE_DEVICE_ONLINE mode, so the two views get different codes; the video player is hidden.
 */
package com.renvevel.aiproforremote.remotestate;

public class DeviceRestartState extends State{

	public static class DeviceOnLineStateProduce{
		public final static DeviceRestartState instance = new DeviceRestartState();
	}
	
	public static DeviceRestartState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.setTipType(STATE_WIFI_RESTART);
		stateObject.deviceFunctionBar.setMode(STATE_DEVICE_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
}
