/*
 * Wrapper used when exactly one device is known: it runs the wrapped state, then turns change mode
 * off.
 */
package com.renvevel.aiproforremote.remotestate;

public class SingleDeviceState extends HaveDeviceState{

	public SingleDeviceState(State s) {
		super(s);
	}

	@Override
	public void UpdateState(StateObject stateObject) {
		super.UpdateState(stateObject);
		stateObject.deviceFunctionBar.setChangeMode(false);
	}
}
