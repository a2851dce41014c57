// Stand-in for the moboplayer video renderer's MoboVideoView (a native RTSP/file player that
// cannot be had). It opens no network and decodes nothing: it keeps the path, the play state
// and the play position (buffer, probe and decode settings are taken and dropped), and tells
// the listener about a path change as the player does.
package com.clov4r.moboplayer.android.rtmp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.clov4r.moboplayer.android.nil.library.BufferListener;

public class MoboVideoView extends View {

	public static int decode_mode_soft = 0;

	/** Version string of this stand-in, in the player's "xx1-2-3 build" form. */
	static final String VERSION = "v 1-0-0 standin";

	public interface OnVideoStateChangedListener {
		void playFailed(String path, int errorType);

		void beforeChange(String path);

		void afterChanged(String path);

		void onPlayFinished(String path);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private OnVideoStateChangedListener mStateListener;
	private String mPath;
	private boolean mIsPlaying;
	/** Position in ms at the last start/pause/seek. */
	private int mPosition;
	/** Uptime at the last start while playing. */
	private long mStartedAt;

	public MoboVideoView(Context context, AttributeSet attrs, int decodeMode) {
		super(context, attrs);
	}

	public void loadNativeLibs() {
		// No native library behind this stand-in.
	}

	public String getEndTime() {
		return VERSION;
	}

	public void setBufferedTime(int time) {
	}

	public void setSaveBufferInfoOrNot(boolean save) {
	}

	public void dropInvalidFrame(boolean drop) {
	}

	public void setBufferListener(BufferListener listener) {
	}

	public void setIsLive(boolean isLive) {
	}

	public void setProbeSize(int size) {
	}

	public void setBrightness(float brightness) {
	}

	public void setOnVideoStateChangedListener(OnVideoStateChangedListener listener) {
		mStateListener = listener;
	}

	/**
	 * Takes the new path; beforeChange and afterChanged are posted to the main looper, so a
	 * listener set right after this call still hears them.
	 */
	public void setVideoPath(final String path) {
		mIsPlaying = false;
		mPosition = 0;
		mPath = path;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mStateListener != null) {
					mStateListener.beforeChange(path);
				}
				if (mStateListener != null) {
					mStateListener.afterChanged(path);
				}
			}
		});
	}

	public void seekTo(int time) {
		mPosition = time;
		mStartedAt = SystemClock.uptimeMillis();
	}

	public void resumeBuffer() {
	}

	public void stopBuffering() {
	}

	public void start() {
		if (!mIsPlaying) {
			mStartedAt = SystemClock.uptimeMillis();
			mIsPlaying = true;
		}
	}

	public void pause() {
		if (mIsPlaying) {
			mPosition = getCurrentPosition();
			mIsPlaying = false;
		}
	}

	public void stop() {
		mIsPlaying = false;
		mPosition = 0;
	}

	public boolean isPlaying() {
		return mIsPlaying;
	}

	/** Nothing is opened, so the length is unknown: 0. */
	public int getDuration() {
		return 0;
	}

	/** Time played since the last seek or path change, in ms. */
	public int getCurrentPosition() {
		if (mIsPlaying) {
			return mPosition + (int) (SystemClock.uptimeMillis() - mStartedAt);
		}
		return mPosition;
	}
}
