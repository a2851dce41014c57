/*
 * Adapts a MoboVideoView to the VideoPlayerInterface. init must run first because it builds the
 * view that every other method uses; a later init tears down the old view and takes it out of its
 * container. setView adds the view to a container, registers this object for measure updates and
 * keeps that container, which viewInvalidate and later init calls rely on. A buffer listener turns
 * buffering failures into toasts, and setStateListener forwards the view's state callbacks to the
 * caller's listener.
 */
package com.renvevel.aiproforremote.function;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.appinterface.StateListener;
import com.renvevel.aiproforremote.appinterface.VideoPlayerInterface;
import com.renvevel.aiproforremote.widget.FrameLayoutListenerMeasure;
import com.renvevel.aiproforremote.widget.RelativeLayoutListenerMeasure;
import com.clov4r.moboplayer.android.nil.library.BufferListener;
import com.clov4r.moboplayer.android.rtmp.MoboVideoView;

public class MoboplayerVideoPlayer implements VideoPlayerInterface {

	public static final String TAG = "Aipro-" + MoboplayerVideoPlayer.class.getSimpleName();
	
	MoboVideoView mMoboVideoView;
	ViewGroup viewGroup;
	public boolean isActivityPaused = false;
	
	void Logd(String msglog)
	{
		Application.Logd(TAG, msglog);
	}

	/**
	 * true sets brightness 0.04 and false sets 0.0.
	 */
	public void setBrightness(boolean isIntent) {
		if (isIntent) {
			mMoboVideoView.setBrightness(0.04f);
		} else {
			mMoboVideoView.setBrightness(0.0f);
		}
	}

	@Override
	public void setTime() {
	}

	@Override
	public void play() {
		mMoboVideoView.start();

	}

	@Override
	public void pause() {
		mMoboVideoView.pause();
	}

	@Override
	public boolean stop() {
		// Returns false when any of the three calls throws; the exception is printed.
		boolean isStop = false;
		try {
			mMoboVideoView.pause();
			mMoboVideoView.stop();
			mMoboVideoView.stopBuffering();
			isStop = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isStop;
	}

	@Override
	public void setUrl(String url) {
		if(url.contains("live"))
		{
			// Only URLs containing "live" get a probe size of 100000; it must be set before
			// setVideoPath so that it applies to this source.
			mMoboVideoView.setProbeSize(100000);
		}
		mMoboVideoView.setVideoPath(url);
	}

	public void seekTo(int time) {
		mMoboVideoView.seekTo(time);
	}

	@Override
	public void setView(RelativeLayoutListenerMeasure lRelativeLayout,
			ViewGroup.LayoutParams params, ProgressBar pb) {
		// pb is added after the video view, so as the later child it draws on top.
		lRelativeLayout.addView(mMoboVideoView, params);
		if (pb != null) {
			lRelativeLayout.addView(pb);
		}
		lRelativeLayout.setRelativeMeasureUpdateInt(this);
		viewGroup = lRelativeLayout;
	}

	@Override
	public View getView() {
		return mMoboVideoView;
	}

	public void setBrightness() {
		mMoboVideoView.setBrightness(0.04f);

	}

	public void resumeBuffer() {
		mMoboVideoView.resumeBuffer();
	}
	
	BufferListener mBufferListener = new BufferListener() {
		
		@Override
		public void onBufferStart() {
			Logd("-----------onBufferStart--------mMoboVideoView.pause----");
		}
		
		@Override
		public void onBufferProgressChanged(int progress, int totalProgress) {
		}
		
		@Override
		public void onBufferFailed(String msg) {
			Logd("-----------onBufferFailed------------msg：" + msg);
			// backBoolean suppresses one round of failure toasts and is always cleared afterwards.
			// A message containing "End of file" gives a near-end toast; one containing "Immediate
			// exit" is silent.
			if(!Application.backBoolean)
			{
				if (msg.indexOf("End of file")>=0) {
					Application.showToast("视频即将播放完毕");
				} else if (!msg.contains("Immediate exit")){
					Application.showToast("视频播放失败:" + msg);
				}
			}
			Application.backBoolean = false;
		}
		
		@Override
		public void onBufferEnd() {
			Logd("-----------onBufferEnd--------mMoboVideoView.start----");
		}
	};

	@Override
	public void init(Context context) {
		try {
			// The previous view is paused, stopped, its buffering ended and it is taken out of its
			// container before it is replaced.
			if (mMoboVideoView != null) {
				mMoboVideoView.pause();
				mMoboVideoView.stop();
				mMoboVideoView.stopBuffering();
				if (viewGroup != null)
					viewGroup.removeView(mMoboVideoView);
			}
			// Software decoding is used. Any exception in this block is printed and swallowed,
			// which can leave the new view only partly set up.
			mMoboVideoView = new MoboVideoView(context, null, MoboVideoView.decode_mode_soft);
			mMoboVideoView.loadNativeLibs();
			mMoboVideoView.setBackgroundColor(Application.getInstance().getResources().getColor(android.R.color.transparent));
			mMoboVideoView.setBufferedTime(0);
			mMoboVideoView.setSaveBufferInfoOrNot(false);
			mMoboVideoView.dropInvalidFrame(true);
			mMoboVideoView.setBufferListener(mBufferListener);
			
			// Stores the value of getEndTime in the app-wide moboplayerVersion field.
			Application.moboplayerVersion = mMoboVideoView.getEndTime();
			
			Logd("----------player loadNativeLibs ---------");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void isLive(boolean isLive) {
		mMoboVideoView.setIsLive(isLive);
	}

	@Override
	public boolean pauseOrPlay() {
		// Returns the new state: a view that was playing is paused and gives false, a stopped one
		// is started and gives true.
		boolean isPlay = false;
		Logd("----------1pauseOrPlay:" + mMoboVideoView.isPlaying());
		isPlay = mMoboVideoView.isPlaying();
		if (mMoboVideoView.isPlaying()) {
			mMoboVideoView.pause();
		} else {
			mMoboVideoView.start();
		}
		Logd("----------2pauseOrPlay:" + (!isPlay));
		return !isPlay;
	}

	StateListener mStateListener;

	@Override
	public void setStateListener(StateListener mStateListener) {
		this.mStateListener = mStateListener;
		// Registers on the view that exists now, so this must run after init, and again after any
		// later init, since that builds a new view.
		mMoboVideoView.setOnVideoStateChangedListener(new MoboVideoView.OnVideoStateChangedListener() {

			@Override
			public void playFailed(String path, int errorType) {
				MoboplayerVideoPlayer.this.mStateListener.playFailed(path, errorType);
			}

			@Override
			public void beforeChange(String path) {
				MoboplayerVideoPlayer.this.mStateListener.beforeChange(path);
			}

			@Override
			public void afterChanged(String path) {
				MoboplayerVideoPlayer.this.mStateListener.afterChanged(path);
			}

			@Override
			public void onPlayFinished(String path) {
				Logd("----------onPlayFinished------" + path);
				MoboplayerVideoPlayer.this.mStateListener.onPlayFinished(path);
				// The listener is told first, then playback and buffering are stopped.
				mMoboVideoView.stop();
				mMoboVideoView.stopBuffering();
			}
		});
	}

	@Override
	public boolean isplay() {
		return mMoboVideoView.isPlaying();
	}

	/**
	 * 获取视频总时长
	 */
	@Override
	public int getTotalTime() {
		return mMoboVideoView.getDuration();
	}

	/**
	 * 获取当前视频已播放时间
	 */
	@Override
	public int getCurrentTime() {
		return mMoboVideoView.getCurrentPosition();
	}

	@Override
	public void release() {
	}

	@Override
	public void show() {
		if (mMoboVideoView != null) {
			mMoboVideoView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void hide() {
		if (mMoboVideoView != null) {
			mMoboVideoView.setVisibility(View.GONE);
		}
	}

	@Override
	public void setView(RelativeLayoutListenerMeasure lRelativeLayout) {
		lRelativeLayout.addView(mMoboVideoView);
		lRelativeLayout.setRelativeMeasureUpdateInt(this);
		viewGroup = lRelativeLayout;
	}
	
	public void setView(FrameLayoutListenerMeasure lFrameLayout) {
		lFrameLayout.addView(mMoboVideoView);
		lFrameLayout.setRelativeMeasureUpdateInt(this);
		viewGroup = lFrameLayout;
	}

	@Override
	public void viewInvalidate() {
		// Matches the container's current size. Before layout this is 0 by 0. The parameters are
		// of the container's own type.
		ViewGroup.LayoutParams params = viewGroup instanceof FrameLayout
				? new FrameLayout.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight())
				: new RelativeLayout.LayoutParams(viewGroup.getWidth(), viewGroup.getHeight());
		mMoboVideoView.setLayoutParams(params);
	}
	
	@Override
	public void viewInvalidate(int x, int y) {
		// x is the width and y the height; as in viewInvalidate, the parameter type follows the
		// container's type.
		ViewGroup.LayoutParams params = viewGroup instanceof FrameLayout
				? new FrameLayout.LayoutParams(x, y) : new RelativeLayout.LayoutParams(x, y);
		mMoboVideoView.setLayoutParams(params);
	}

}
