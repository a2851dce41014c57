/*
 * Singleton state, created on the first getInstance call through its holder class, that puts both
 * the tip view and the function bar into STATE_DEVICE_LINKED and hides the video player.
 */
package com.renvevel.aiproforremote.remotestate;

public class DeviceLinkedState extends State{

    public static class DeviceLinkedStateProduce{
        public final static DeviceLinkedState instance = new DeviceLinkedState();
    }
    
    public static DeviceLinkedState getInstance(){
        return DeviceLinkedStateProduce.instance;
    }
    
    public void UpdateState(StateObject stateObject){
        stateObject.multiImageTextTipView.setTipType(STATE_DEVICE_LINKED);
        stateObject.deviceFunctionBar.setMode(STATE_DEVICE_LINKED);
        stateObject.videoPlayerInterface.hide();
    }
	
}
