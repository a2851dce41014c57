/*
 * Singleton state that sets the tip type and function bar mode to STATE_DEVICE_NOT_ONLINE and
 * hides the video player; the holder class defers creation until getInstance.
 */
package com.renvevel.aiproforremote.remotestate;

public class DeviceNotOnlineState extends State{

	public static class DeviceNotOnlineStateProduce{
		public final static DeviceNotOnlineState instance = new DeviceNotOnlineState();
	}
	
	public static DeviceNotOnlineState getInstance(){
		return DeviceNotOnlineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.setTipType(STATE_DEVICE_NOT_ONLINE);
		stateObject.deviceFunctionBar.setMode(STATE_DEVICE_NOT_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
	
}
