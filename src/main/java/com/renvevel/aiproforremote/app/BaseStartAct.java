/*
 * Base for splash-style start activities that open another activity after a delay. onCreate calls
 * init, which sets a 2000 ms delay and creates a Timer, then runs the initOther hook. It also
 * creates log.txt under the SD path if that file is absent. Each onResume schedules a one-shot
 * task that opens the class returned by getStartNextActivity and finishes this activity, and asks
 * CommandSocket and FileSocket to connect. onPause cancels the pending task.
 */
package com.renvevel.aiproforremote.app;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;

import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

//启动页面的基类
public abstract class BaseStartAct extends BaseActivity {

	/**
	 * Delay in milliseconds; set in init and read when onResume schedules the task.
	 */
	protected int callNextActivityTimeInterval;
	/** 延迟的时间
	 * 
	 */
	private static final int CALLMAINACTDELAY = 2000;
	/**
	 * Replaced in onPause because a cancelled java.util.Timer throws IllegalStateException on any
	 * later schedule call.
	 */
	private Timer timerToCallNextActivity;
	/** 用户是否退出*/
	private boolean isExit = false;

	//Wifi的状态
	WifiManager mWifiManager;

	void init() {
		callNextActivityTimeInterval = CALLMAINACTDELAY;
		timerToCallNextActivity=new Timer();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Runs after init, so an override already sees the interval and Timer.
		initOther();
		//先试试Log的功能
		File logdFile = new File(FileUtils.getInstance().getSDPATH() + GlobalConstant.FILEDOWN_PATH+"log.txt");
		try {
			// Only a new file gets the "hello" line; any exception is swallowed so startup goes
			// on.
			if(!logdFile.exists()){
				logdFile.createNewFile();
				FileUtils.getInstance().print("hello", FileUtils.getInstance().getSDPATH() + GlobalConstant.FILEDOWN_PATH+"log.txt");
			}
		} catch (Exception e) {
			// the log file is optional; failures are ignored
		}
	}

	protected void onResume() {
		super.onResume();
		Logd("------------hello user-------------");
		// Cleared so a resume after a pause can navigate again.
		isExit = false;
		// Fires on the Timer thread. A pause before the delay ends cancels the task.
		timerToCallNextActivity.schedule(new TimerTask() {
			public void run() {
				// Checked when the task fires, in case onPause has set the flag by then.
				if (!isExit) {
					Intent mainIntent = new Intent(BaseStartAct.this,
							getStartNextActivity()
							);
					BaseStartAct.this.startActivity(mainIntent);
					BaseStartAct.this.finish();
				}
			}
		},  callNextActivityTimeInterval);
		// Both connects run on every resume, whether or not the task later fires.
		CommandSocket.getInstance().connect();
		FileSocket.getInstance().Connect();
	}

	protected void onPause() {
		isExit = true;
		timerToCallNextActivity.cancel();
		timerToCallNextActivity = new Timer();
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		// Ends the Timer's thread; no new Timer is made here.
		timerToCallNextActivity.cancel();
		super.onDestroy();
	}

	@Override
	protected void initOther() {
	}

	public void setCallActivityInterval(int timeInterval) {
		
	}

	/**
	 * The activity class started when the delay ends, e.g. 2000 ms after resume.
	 */
	public abstract Class<?> getStartNextActivity();

}
