/*
 * Bundles the four views that a state change may touch so they travel as one value; the fields are
 * public and are not checked for null.
 */
package com.renvevel.aiproforremote.remotestate;

import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;
import com.renvevel.aiproforremote.widget.DeviceFunctionBar;
import com.renvevel.aiproforremote.widget.DeviceWifiBar;
import com.renvevel.aiproforremote.widget.MultiImageTextTipView;

/**
 * 状态更新的对象: the views of the remote screen a State updates
 */
public class StateObject {

	public MultiImageTextTipView multiImageTextTipView;
	public DeviceFunctionBar deviceFunctionBar;
	public VideoPlayerInterface videoPlayerInterface;
	public DeviceWifiBar deviceWifiBar;

	/**
	 * Stores the references as given, in parameter order; the views themselves are not copied.
	 */
	public StateObject(MultiImageTextTipView multiImageTextTipView,
			DeviceFunctionBar deviceFunctionBar,
			VideoPlayerInterface videoPlayerInterface, DeviceWifiBar deviceWifiBar) {
		this.multiImageTextTipView = multiImageTextTipView;
		this.deviceFunctionBar = deviceFunctionBar;
		this.videoPlayerInterface = videoPlayerInterface;
		this.deviceWifiBar = deviceWifiBar;
	}
}
