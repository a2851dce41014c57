package com.renvevel.aiproforremote.factory;

import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;

public class VideoPlayerFactory {

	/**
	 * A new player each call; call init on it before anything else.
	 */
	public static MoboplayerVideoPlayer getVideoPlayerInterface() {
		return new MoboplayerVideoPlayer();
	}
}
