/*
 * Wrapper that sets bar mode STATE_NO_DEVICE before the wrapped state runs, so any setMode call
 * there wins.
 */
package com.renvevel.aiproforremote.remotestate;

public class NoDeviceState extends State{

	State state;
	
	public NoDeviceState(State s){
		state = s;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.deviceFunctionBar.setMode(STATE_NO_DEVICE);
		state.UpdateState(stateObject);
	}
	
}
