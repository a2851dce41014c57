/*
 * Image button that swaps its background between an on and an off drawable read from XML
 * attributes; setState picks one of the two by its boolean.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.desaysv.mn3000.R;

public class ToggleImageButton extends ImageButton {
	public ToggleImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttribution(attrs);
	}

	
	/**
	 * Without attributes both drawables stay null, so setState clears the background in either
	 * state.
	 */
	public ToggleImageButton(Context context) {
		super(context);
	}
	
	Drawable mDrawableToggleOn;
	Drawable mDrawableToggleOff;
	void  initAttribution(AttributeSet attrs) {
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.ToggleImageButton);
		mDrawableToggleOn = t.getDrawable(R.styleable.ToggleImageButton_tib0_on);
		mDrawableToggleOff = t.getDrawable(R.styleable.ToggleImageButton_tib1_off);
		t.recycle();
	}
	
	void setState(boolean state) {
		if(state) {
			setBackgroundDrawable(mDrawableToggleOn);
		} else {
			setBackgroundDrawable(mDrawableToggleOff);
		}
	}
}
