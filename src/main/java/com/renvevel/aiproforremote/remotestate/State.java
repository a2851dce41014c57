package com.renvevel.aiproforremote.remotestate;

public abstract class State {

	//No device
	public static final int STATE_NO_DEVICE = 0;
	//There are devices not online 
	public static final int STATE_DEVICE_NOT_ONLINE = 1;
	//There are devices online 
	public static final int STATE_DEVICE_ONLINE = 2;
	//Remote have been linked 
	public static final int STATE_DEVICE_LINKED = 3;
	//WIFI is off 
	public static final int STATE_WIFI_CLOSE = 4;
	//WIFI restarting
	public static final int STATE_WIFI_RESTART = 5;
	
	abstract public void UpdateState(StateObject stateObject);
	
	/**
	 * By default the name is ignored; HaveDeviceState overrides this to also show it.
	 */
	public void UpdateState(StateObject stateObject, String DeviceName){}
	
}
