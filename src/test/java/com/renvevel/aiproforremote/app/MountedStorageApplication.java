package com.renvevel.aiproforremote.app;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

import com.renvevel.aiproforremote.function.FileUtils;

/**
 * The app as it starts on a phone: external storage is mounted before Application.onCreate,
 * which creates the app's folders only when it is (robolectric.properties names this class).
 */
public class MountedStorageApplication extends Application {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		FileUtils.getInstance().init();
		super.onCreate();
	}
}
