package com.renvevel.aiproforremote.remotestate;

public class NoDeviceNoLink extends State{

	public static class DeviceOnLineStateProduce{
		public final static NoDeviceNoLink instance = new NoDeviceNoLink();
	}
	
	public static NoDeviceNoLink getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		// Tip type 0 is a bare number, and the function bar mode is left unchanged.
		stateObject.multiImageTextTipView.setTipType(0);
		stateObject.videoPlayerInterface.hide();
	}
	
}
