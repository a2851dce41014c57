/*
 * Singleton state for when there is no current device and no link: it shows the STATE_NO_DEVICE
 * tip and hides the video player.
 */
package com.renvevel.aiproforremote.remotestate;

public class NoDeviceNoLink extends State{

	public static class DeviceOnLineStateProduce{
		public final static NoDeviceNoLink instance = new NoDeviceNoLink();
	}
	
	public static NoDeviceNoLink getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		// The function bar mode is left unchanged.
		stateObject.multiImageTextTipView.setTipType(STATE_NO_DEVICE);
		stateObject.videoPlayerInterface.hide();
	}
	
}
