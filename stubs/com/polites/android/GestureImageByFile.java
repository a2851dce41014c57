// Stand-in for GestureImageByFile (a zoomable image view that loads a picture file; not served).
// It shows the decoded file, without gestures.
package com.polites.android;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GestureImageByFile extends ImageView {

	public GestureImageByFile(Context context) {
		super(context);
	}

	public GestureImageByFile(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImagePath(String path) {
		setImageBitmap(BitmapFactory.decodeFile(path));
	}
}
