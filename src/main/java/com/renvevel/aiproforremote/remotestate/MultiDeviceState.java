/*
 * Wrapper used when more than one device is known: after the wrapped state runs, it enables change
 * mode.
 */
package com.renvevel.aiproforremote.remotestate;

public class MultiDeviceState extends HaveDeviceState{

	public MultiDeviceState(State s) {
		super(s);
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		super.UpdateState(stateObject);
		stateObject.deviceFunctionBar.setChangeMode(true);
	}
	
}
