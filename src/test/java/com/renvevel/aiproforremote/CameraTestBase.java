package com.renvevel.aiproforremote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSocket;

import standin.camera.CameraStandIn;

/**
 * The camera stand-in on loopback with a fresh SD card, and the app's sockets connected to it as
 * the start screen's resume connects them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected CameraStandIn camera;
	protected File sd;

	@Before
	public void startCamera() throws Exception {
		sd = folder.newFolder("sd");
		camera = new CameraStandIn(sd.toPath(), 7878, 8787);
		camera.setLog(Boolean.getBoolean("camera.log"));
		camera.start();
		// Each test starts as a fresh app does: not linked (the app keeps its state in singletons).
		DeviceLinkState.getInstance().setSessionState(false);
	}

	@After
	public void stopCamera() {
		camera.stop();
	}

	/**
	 * Connects as BaseStartAct.onResume does and waits for the session and for the data socket,
	 * which connects 1 s after the call.
	 */
	protected void connect() {
		CommandSocket.getInstance().connect();
		FileSocket.getInstance().Connect();
		long dataUp = System.currentTimeMillis() + 1500;
		assertTrue("session", Screens.waitFor(() -> System.currentTimeMillis() > dataUp
				&& broadcasts("devicelink_state_change").stream().anyMatch(i -> i.getBooleanExtra("key_boolean", false))
				&& DeviceLinkState.getInstance().getSessionState()
				&& CommandControl.getInstance().commandList.isEmpty(), 20000));
	}

	/** A file on the camera's card, with the given bytes. */
	protected File cameraFile(String cameraPath, byte[] bytes) throws Exception {
		File file = new File(sd, cameraPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	protected static List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		// A copy (Robolectric's synchronized list copies under its lock): the app's socket threads
		// add to the list while this reads it.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.toArray(new Intent[0])) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	protected static boolean waitForBroadcast(String action, int count) {
		return Screens.waitFor(() -> broadcasts(action).size() >= count, 20000);
	}

	/** A mark that camera Wi-Fi names carry (DeviceWifiManager's field of that name). */
	protected static String mark(String name) throws Exception {
		Field field = DeviceWifiManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return (String) field.get(null);
	}

	protected static ScanResult scan(String ssid) {
		return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + Math.abs(ssid.hashCode() % 90 + 10),
				"[WPA2-PSK-CCMP]", -50, 2437);
	}

	/** The phone reports the Wi-Fi it is on as connected, twice as the platform does. */
	protected static void onWifi(String ssid) {
		Application app = RuntimeEnvironment.getApplication();
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSSID(ssid);
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_WIFI, connected);
		for (int i = 0; i < 2; i++) {
			app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
					.putExtra(WifiManager.EXTRA_NETWORK_INFO, connected));
		}
	}

	protected static boolean queueEmpty() {
		return Screens.waitFor(() -> CommandControl.getInstance().commandList.isEmpty(), 20000);
	}
}
