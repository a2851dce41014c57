package com.renvevel.aiproforremote.activity;

import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.BaseActivity;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.factory.VideoPlayerFactory;
import com.renvevel.aiproforremote.function.MoboplayerVideoPlayer;
import com.renvevel.aiproforremote.widget.BaseVideoPlayerBar;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;
import com.desaysv.mn3000.R;

/**
 * Full-screen player. The video plays in a container at the bottom of rlayout_root, so a bar a
 * subclass adds to rlayout_root stays above it. Playback starts once the player reports the url
 * opened; it is released on pause and built again on the next resume.
 */
public abstract class VideoPlayer extends BaseActivity implements StateListener {
	protected MoboplayerVideoPlayer mVideoPlayer;
	protected RelativeLayout rlayout_root;
	RelativeLayoutListenerMeasure rl_video;
	BaseVideoPlayerBar mVideoPlayerBar;

	public abstract String getUrl();

	public abstract BaseVideoPlayerBar getBaseVideoPlayerBar();

	@Override
	protected int getContentViewId() {
		return R.layout.widget_video_player;
	}

	@Override
	protected void findWidget() {
		rlayout_root = (RelativeLayout) findViewById(R.id.rlayout_root);
		rl_video = (RelativeLayoutListenerMeasure) findViewById(R.id.videoplayer_rl_video);
	}

	@Override
	protected void initOther() {
		initVideoPlayer();
	}

	/**
	 * Builds the player into the video container and opens getUrl().
	 */
	public void initVideoPlayer() {
		mVideoPlayer = VideoPlayerFactory.getVideoPlayerInterface();
		mVideoPlayer.init(this);
		// A player built on resume replaces the view of the released one.
		rl_video.removeAllViews();
		mVideoPlayer.setView(rl_video);
		mVideoPlayer.setStateListener(this);
		mVideoPlayer.setUrl(getUrl());
	}

	public void setVideoPlayerBar(BaseVideoPlayerBar videoPlayerBar) {
		mVideoPlayerBar = videoPlayerBar;
	}

	public void setTitle(String title) {
		if (mVideoPlayerBar != null) {
			mVideoPlayerBar.setTitle(title);
		}
	}

	/**
	 * @return true when the video plays on
	 */
	public boolean pauseOrPlay() {
		if (mVideoPlayer == null) {
			return false;
		}
		return mVideoPlayer.pauseOrPlay();
	}

	public void seekTo(int time) {
		if (mVideoPlayer != null) {
			mVideoPlayer.seekTo(time);
		}
	}

	/**
	 * 0 while no player exists (paused screen).
	 */
	public int getTotalTime() {
		return mVideoPlayer == null ? 0 : mVideoPlayer.getTotalTime();
	}

	public int getCurrentTime() {
		return mVideoPlayer == null ? 0 : mVideoPlayer.getCurrentTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mVideoPlayer == null) {
			initVideoPlayer();
		}
	}

	@Override
	protected void onPause() {
		if (mVideoPlayer != null) {
			mVideoPlayer.stop();
			mVideoPlayer.release();
			mVideoPlayer = null;
		}
		super.onPause();
	}

	@Override
	public void playFailed(String url, int errorCode) {
		Logd("playFailed:" + url + ", errorCode:" + errorCode);
	}

	@Override
	public void beforeChange(String value) {
	}

	@Override
	public void afterChanged(String value) {
		// The player may have been released by a pause before this arrives.
		if (value != null && mVideoPlayer != null) {
			mVideoPlayer.play();
		}
	}

	@Override
	public void onPlayFinished(String url) {
		Logd("onPlayFinished:" + url);
	}
}
