/*
 * Shows a player's title, back and play/pause buttons, and a seek bar that follows the playing
 * position. The widget hooks build the views and a self-reposting refresh task. setResponse binds
 * the VideoPlayer and starts that task, which reads total and current time every second; detaching
 * from the window stops it. Button taps and user drags go to the bound player.
 */
package com.renvevel.aiproforremote.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvevel.aiproforremote.activity.VideoPlayer;
import com.desaysv.mn3000.R;

/**
 * Player bar with back, title and play/pause. The seek bar shows only for a file, which has a
 * length; a live stream has none.
 */
public class CloudLivePlayerBar extends BaseVideoPlayerBar {
	/**
	 * Milliseconds between two progress refreshes.
	 */
	static final int UPDATE_INTERVAL = 1000;

	TextView mTitle;
	Button mBtnBack;
	Button mBtnPauseOrPlay;
	SeekBar mSeekBar;
	VideoPlayer mVideoPlayer;
	CloudLivePlayerBarBtnListener mBtnListener;
	Runnable mUpdateProgress;

	public CloudLivePlayerBar(Context context) {
		super(context);
	}

	@Override
	public Object getClassInstance() {
		return this;
	}

	@Override
	protected int getViewsId() {
		return R.layout.widget_cloud_live_player_bar;
	}

	@Override
	protected void initMember() {
		mBtnListener = new CloudLivePlayerBarBtnListener();
		mUpdateProgress = new Runnable() {

			@Override
			public void run() {
				updateProgress();
				// Reposting itself makes the refresh repeat until removeCallbacks cancels it.
				postDelayed(this, UPDATE_INTERVAL);
			}
		};
	}

	@Override
	protected void findWidget() {
		mTitle = (TextView) findViewById(R.id.cloudliveplayerbar_tv_title);
		mBtnBack = (Button) findViewById(R.id.cloudliveplayerbar_btn_back);
		mBtnPauseOrPlay = (Button) findViewById(R.id.cloudliveplayerbar_btn_pauseorplay);
		mSeekBar = (SeekBar) findViewById(R.id.cloudliveplayerbar_seekbar);
	}

	@Override
	protected void setBtnOnListener() {
		mBtnBack.setOnClickListener(mBtnListener);
		mBtnPauseOrPlay.setOnClickListener(mBtnListener);
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// updateProgress's own setProgress also lands here, with fromUser false; only
				// drags must seek, or each refresh would seek the player.
				if (fromUser && mVideoPlayer != null) {
					mVideoPlayer.seekTo(progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * The bar reports to this screen and follows its playing position from now on.
	 */
	public void setResponse(VideoPlayer videoPlayer) {
		mVideoPlayer = videoPlayer;
		// Dropping any pending refresh first keeps a single loop running when setResponse is
		// called again.
		removeCallbacks(mUpdateProgress);
		post(mUpdateProgress);
	}

	@Override
	public void setTitle(String title) {
		mTitle.setText(title);
	}

	void updateProgress() {
		int totalTime = mVideoPlayer.getTotalTime();
		if (totalTime > 0) {
			mSeekBar.setVisibility(View.VISIBLE);
			// Max goes first because progress is clamped to the current max: with a total of 60000
			// and a position of 5000, the other order would clamp 5000 to the old max.
			mSeekBar.setMax(totalTime);
			mSeekBar.setProgress(mVideoPlayer.getCurrentTime());
		} else {
			mSeekBar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mUpdateProgress);
		super.onDetachedFromWindow();
	}

	class CloudLivePlayerBarBtnListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The buttons can be tapped before setResponse has bound a player.
			if (mVideoPlayer == null) {
				Loge("CloudLivePlayerBar not set response");
				return;
			}
			if (v.getId() == R.id.cloudliveplayerbar_btn_back) {
				mVideoPlayer.finish();
			} else if (v.getId() == R.id.cloudliveplayerbar_btn_pauseorplay) {
				// pauseOrPlay returns true when playing goes on.
				if (mVideoPlayer.pauseOrPlay()) {
					// The label names what the next tap does.
					mBtnPauseOrPlay.setText("暂停");
				} else {
					mBtnPauseOrPlay.setText("播放");
				}
			}
		}
	}
}
