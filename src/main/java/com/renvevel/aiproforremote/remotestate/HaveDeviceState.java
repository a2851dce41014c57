/*
 * Decorator that runs a wrapped State, then, in the two-argument form, sets the device name; that
 * inner call dispatches to subclass overrides first.
 */
package com.renvevel.aiproforremote.remotestate;

public class HaveDeviceState extends State{

	State state;
	
	public HaveDeviceState(State s){
		state = s; 
	}
	
	public void UpdateState(StateObject stateObject){
		state.UpdateState(stateObject);
	}
	
	public void UpdateState(StateObject stateObject, String DeviceName){
		UpdateState(stateObject);
		stateObject.deviceWifiBar.setDeviceName(DeviceName);
	}
	
}
