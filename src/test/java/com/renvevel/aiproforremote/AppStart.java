package com.renvevel.aiproforremote;

import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.desaysv.mn3000.R;

import standin.camera.CameraStandIn;

/**
 * The start command (see README): the camera stand-in on loopback, then the app started from its
 * launcher entry as the home screen would, the start screen, the main screen and each of its tabs
 * printed as texts and photographed into target/screens/. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		CameraStandIn camera = new CameraStandIn(Paths.get(System.getProperty("camera.sd", "target/camera-sd")),
				7878, 8787);
		camera.start();
		try {
			Application app = RuntimeEnvironment.getApplication();
			// The phone has joined the camera's Wi-Fi.
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			shadowOf(wifi).setSSID(CameraStandIn.DEFAULT_SSID);
			shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity start = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			show(start, "1-start");
			Intent next = null;
			long end = System.currentTimeMillis() + 10000;
			while (next == null && System.currentTimeMillis() < end) {
				Screens.run(100);
				next = shadowOf(app).getNextStartedActivity();
			}
			Activity main = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
			Screens.run(3000);
			show(main, "2-main-camera");
			main.findViewById(R.id.fragment_item_file).performClick();
			Screens.run(1500);
			show(main, "3-main-files");
			main.findViewById(R.id.fragment_item_setting).performClick();
			Screens.run(1000);
			show(main, "4-main-settings");
		} finally {
			camera.stop();
		}
	}

	private static void show(Activity activity, String name) throws Exception {
		System.out.println("=== " + name + " (" + activity.getClass().getSimpleName() + ") -> "
				+ Screens.shoot(activity, name).getAbsolutePath());
		System.out.print(Screens.texts(activity.getWindow().getDecorView()));
	}
}
