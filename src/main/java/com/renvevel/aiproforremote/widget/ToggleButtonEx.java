package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * Toggle button used for the "more" slot of the top bar.
 */
public class ToggleButtonEx extends ToggleButton {

	public ToggleButtonEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
