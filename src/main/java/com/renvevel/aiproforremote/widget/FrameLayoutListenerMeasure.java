package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;

/**
 * Frame container for a video view. The player is only kept: size changes are not passed on.
 */
public class FrameLayoutListenerMeasure extends FrameLayout {
	VideoPlayerInterface mVideoPlayerInterface;

	public FrameLayoutListenerMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRelativeMeasureUpdateInt(VideoPlayerInterface videoPlayerInterface) {
		mVideoPlayerInterface = videoPlayerInterface;
	}
}
