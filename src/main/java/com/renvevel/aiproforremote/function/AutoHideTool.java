/*
 * Hides a view after a delay: showing it posts a delayed message to a Handler, and when that
 * message arrives the view is set to GONE. Every method that starts a countdown first removes any
 * pending hide message, so only the latest timer counts. The hide and show-always calls also
 * remove it.
 */
package com.renvevel.aiproforremote.function;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvevel.aiproforremote.app.Application;

public class AutoHideTool {

	static final String TAG = "Aipro" + "-"
			+ AutoHideTool.class.getSimpleName();
	public void Logd(String strMsg) {
		Application.Logd(TAG, strMsg);
	}
	View mView;
	int mAutoHideTime;
	
	AutoHideHandler mAutoHideHandler;
	
	static final int MSG_AUTOHIDE = 1;
	/**
	 * Default delay in milliseconds, i.e. 6 seconds.
	 */
	static final int DEFAULT_AUTO_HIDE_TIME = 6000;

	public AutoHideTool(View v) {
		mView = v;
		mAutoHideTime = DEFAULT_AUTO_HIDE_TIME;
		initMember();
		// Only this constructor starts a timer for a view that is already visible; the
		// two-argument constructor waits for viewToShow or showDelay.
		if(mView.getVisibility() == View.VISIBLE){
			Message msg = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
			mAutoHideHandler.sendMessageDelayed(msg, mAutoHideTime);
		} 
		
	}
	/**
	 * 
	 * @param v
	 * @param iAutoHideTime 单位：毫秒
	 */
	public AutoHideTool(View v, int iAutoHideTime) {
		mView = v;
		mAutoHideTime = iAutoHideTime;
		initMember();
	}
	
	public void initMember() {
		// A Handler built with no arguments binds to the looper of the creating thread, so the
		// tool must be created on a thread that has a looper, such as the UI thread.
		mAutoHideHandler = new AutoHideHandler();
	}
	public void viewToHide(){
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		mView.setVisibility(View.GONE);
	}
	public void viewShowAlway(){
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE);
		mView.setVisibility(View.VISIBLE);
	}
	public void viewToShow(){
		mView.setVisibility(View.VISIBLE);
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE) ;
		
		Message msg = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
		mAutoHideHandler.sendMessageDelayed(msg, mAutoHideTime);
	}
	/**
	 * Toggles visibility and returns the new state: true when shown with a fresh timer, false when
	 * hidden.
	 */
	public boolean viewShowStateChange(){
		if(mView.getVisibility() == View.VISIBLE){
			viewToHide();
			return false;
		}
		viewToShow();
		return true;
	}
	/**
	 * Restarts the countdown without changing visibility.
	 */
	public void showDelay(){
		mAutoHideHandler.removeMessages(MSG_AUTOHIDE) ;
		Message msg = mAutoHideHandler.obtainMessage(MSG_AUTOHIDE);
		mAutoHideHandler.sendMessageDelayed(msg, mAutoHideTime);
	}
	
	class AutoHideHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUTOHIDE: {
				mView.setVisibility(View.GONE);
			}
				break;

			}
			super.handleMessage(msg);
		}
	}
}
