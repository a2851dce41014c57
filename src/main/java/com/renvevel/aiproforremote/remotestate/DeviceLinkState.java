/*
 * Singleton state that shows the device-online tip and animates it. It sets the tip text according
 * to whether DeviceLinkStateTrace reports a device link, and it hides the video player. It leaves
 * the function bar mode as it is.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.DeviceLinkStateTrace;
import com.desaysv.mn3000.R;

public class DeviceLinkState extends State{

	public static class DeviceOnLineStateProduce{
		public final static DeviceLinkState instance = new DeviceLinkState();
	}
	
	public static DeviceLinkState getInstance(){
		return DeviceOnLineStateProduce.instance;
	}
	
	/**
	 * Same value as State.STATE_DEVICE_ONLINE, used both as the tip type and as the tip index
	 * whose text is changed.
	 */
	static final int MULTIIMAGETIP_HAVE_DEVICE_ONLINE = 2;
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.setTipType(MULTIIMAGETIP_HAVE_DEVICE_ONLINE);
		stateObject.multiImageTextTipView.startAnimal();
		if(DeviceLinkStateTrace.getInstance().isDeviceLinkState()){
			stateObject.multiImageTextTipView.changeTextExecuteState(MULTIIMAGETIP_HAVE_DEVICE_ONLINE, Application.getAppString(R.string.tip_wifi_linked_link_device));
		}else{
			stateObject.multiImageTextTipView.changeTextExecuteState(MULTIIMAGETIP_HAVE_DEVICE_ONLINE, Application.getAppString(R.string.tip_wifi_linking));
		}
		stateObject.videoPlayerInterface.hide();
	}
	
}
