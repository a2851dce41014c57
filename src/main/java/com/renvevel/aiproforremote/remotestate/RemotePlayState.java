/*
 * Singleton state for playback: it hides the tip, sets the function bar to mode 4 and shows the
 * video player, the only one of these states that shows it.
 */
package com.renvevel.aiproforremote.remotestate;

public class RemotePlayState extends State{

	public static class RemotePlayStateProduce{
		public final static RemotePlayState instance = new RemotePlayState();
	}
	
	public static RemotePlayState getInstance(){
		return RemotePlayStateProduce.instance;
	}
	
	public void UpdateState(StateObject stateObject){
		stateObject.multiImageTextTipView.hideTip();
		stateObject.deviceFunctionBar.setMode(4);
		stateObject.videoPlayerInterface.show();
	}
	
}
