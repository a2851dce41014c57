/*
 * Singleton state that sets the tip type and function bar mode to STATE_DEVICE_ONLINE and hides
 * the video player, with the instance built lazily by its holder.
 */
package com.renvevel.aiproforremote.remotestate;

public class DeviceOnLineState extends State{

	public static class DeviceOnLineStateProduce{
		public final static DeviceOnLineState instance = new DeviceOnLineState();
	}
	
	public static DeviceOnLineState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.setTipType(STATE_DEVICE_ONLINE);
		stateObject.deviceFunctionBar.setMode(STATE_DEVICE_ONLINE);
		stateObject.videoPlayerInterface.hide();
	}
	
}
