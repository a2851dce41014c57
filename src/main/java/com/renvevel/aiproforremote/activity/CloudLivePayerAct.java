/*
 * Plays a cloud stream through the VideoPlayer base class. The live flag, title and URL come from
 * intent extras in initMember. initWidget pins a CloudLivePlayerBar to the top of the root layout
 * and registers it as the player bar, with this activity receiving its callbacks. The base class
 * then reads the URL and bar back through getUrl and getBaseVideoPlayerBar.
 */
package com.renvevel.aiproforremote.activity;

import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.widget.BaseVideoPlayerBar;
import com.renvevel.aiproforremote.widget.CloudLivePlayerBar;

public class CloudLivePayerAct extends VideoPlayer {
	ProgressBar pb;
	CloudLivePlayerBar mCloudLivePlayerBar;

	private boolean bIsLive;
	private String title;
	private String playUrl;

	@Override
	public void initVideoPlayer() {
		// The live flag passed on after base setup is the value initMember read, so it is correct
		// only if initMember has already run. It defaults to false when the extra is missing.
		super.initVideoPlayer();

		// 告诉播放View是直播还是点播
		mVideoPlayer.isLive(bIsLive);
	}

	@Override
	protected void initMember() {
		super.initMember();
		bIsLive = getIntent().getBooleanExtra("intent-extra_islive", false);
		title = getIntent().getStringExtra("intent-extra_playfilename");
		playUrl = getIntent().getStringExtra("intent-extra_playurl");
		Logd("bIsLive:"+bIsLive);
	}

	@Override
	public void initWidget() {
		mCloudLivePlayerBar = new CloudLivePlayerBar(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlayout_root.addView(mCloudLivePlayerBar, layoutParams);
		setVideoPlayerBar();
	}

	@Override
	protected void initOther() {
		// The title is set before the base initOther runs. A missing title extra gives null.
		setTitle(title);
		super.initOther();
	}

	public void setVideoPlayerBar() {
		super.setVideoPlayerBar(mCloudLivePlayerBar);
		mCloudLivePlayerBar.setResponse(this);
	}

	@Override
	public String getUrl() {
		// Null when the "intent-extra_playurl" extra was not sent.
		return playUrl;
	}

	@Override
	public BaseVideoPlayerBar getBaseVideoPlayerBar() {
		return mCloudLivePlayerBar;
	}

	@Override
	public Object getClassInstance() {
		return this;
	}
}
