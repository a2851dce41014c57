/*
 * Playback events from a player. VideoPlayer starts playback in afterChanged once a non-null value
 * arrives.
 */
package com.renvevel.aiproforremote.appinterface;

/**
 * 视频播放状态回调
 */
public interface StateListener {
	void playFailed(String url, int errorCode);

	void beforeChange(String value);

	void afterChanged(String value);

	void onPlayFinished(String url);
}
