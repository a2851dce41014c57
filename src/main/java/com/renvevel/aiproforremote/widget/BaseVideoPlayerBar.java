package com.renvevel.aiproforremote.widget;

import android.content.Context;

/**
 * Base of the player control bars a VideoPlayer screen hosts; the screen passes its title on.
 */
public abstract class BaseVideoPlayerBar extends CustomGroupWidget {

	public BaseVideoPlayerBar(Context context) {
		super(context);
	}

	public abstract void setTitle(String title);
}
