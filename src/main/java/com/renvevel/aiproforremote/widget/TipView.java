package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Container for a tip that is shown or hidden as a whole.
 */
public class TipView extends RelativeLayout {

	public TipView(Context context) {
		super(context);
	}

	public TipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void showTip() {
		setVisibility(View.VISIBLE);
	}

	public void hideTip() {
		setVisibility(View.GONE);
	}
}
