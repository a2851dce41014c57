package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvevel.aiproforremote.function.AutoHideTool;

/**
 * Text tip that either hides itself after the AutoHideTool delay or stays until the next tip.
 */
public class AutoHideTip extends TextView {
	AutoHideTool mAutoHideTool;

	public AutoHideTip(Context context, AttributeSet attrs) {
		super(context, attrs);
		mAutoHideTool = new AutoHideTool(this);
	}

	/**
	 * Shows the text and hides it again after the delay.
	 */
	public void showTip(int strRes) {
		setText(strRes);
		mAutoHideTool.viewToShow();
	}

	/**
	 * Shows the text until another tip replaces it; a pending hide is cancelled.
	 */
	public void showTipNoHide(int strRes) {
		setText(strRes);
		mAutoHideTool.viewShowAlway();
	}
}
