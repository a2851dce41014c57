package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;

/**
 * Video container that tells the player about every size change, so the video view follows the
 * container.
 */
public class RelativeLayoutListenerMeasure extends RelativeLayout {
	VideoPlayerInterface mVideoPlayerInterface;

	public RelativeLayoutListenerMeasure(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRelativeMeasureUpdateInt(VideoPlayerInterface videoPlayerInterface) {
		mVideoPlayerInterface = videoPlayerInterface;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mVideoPlayerInterface != null) {
			mVideoPlayerInterface.viewInvalidate();
		}
	}
}
