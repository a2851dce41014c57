/*
 * Contract for a player that draws into a RelativeLayoutListenerMeasure, reports to a
 * StateListener and is driven by url, transport and time calls. VideoPlayer drives a player of
 * this shape in the order init, setView, setStateListener, setUrl, and ends it with stop and then
 * release.
 */
package com.renvevel.aiproforremote.appinterface;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;

/**
 * 视频播放器
 */
public interface VideoPlayerInterface {
	void setTime();

	void play();

	void pause();

	boolean stop();

	void setUrl(String url);

	void setView(RelativeLayoutListenerMeasure lRelativeLayout, ViewGroup.LayoutParams params,
			ProgressBar pb);

	void setView(RelativeLayoutListenerMeasure lRelativeLayout);

	View getView();

	void init(Context context);

	void isLive(boolean isLive);

	/**
	 * @return true if playing after the call
	 */
	boolean pauseOrPlay();

	void setStateListener(StateListener stateListener);

	boolean isplay();

	int getTotalTime();

	int getCurrentTime();

	void release();

	void show();

	void hide();

	void viewInvalidate();

	void viewInvalidate(int x, int y);
}
