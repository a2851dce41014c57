/*
 * A TextView whose only addition, setDeviceName, sets the shown text; it stores nothing else.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the name of the current camera.
 */
public class DeviceWifiBar extends TextView {

	public DeviceWifiBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDeviceName(String deviceName) {
		setText(deviceName);
	}
}
