/*
 * Tests the Wi-Fi list screen with Robolectric's Wi-Fi manager. Scan results are set and the list
 * must hold only names containing one of the screen's marks, in scan order. The test taps a row
 * twice with Wi-Fi off: once after using the screen's switch, and once after switching it off
 * directly. Only the second tap must produce a network configuration, with the tapped name and the
 * screen's password, both quoted. Once the phone reports that network, the link state opens a
 * session. Destroying the screen must leave no scan receiver.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.data.DeviceLinkState;

/** The camera Wi-Fi list: what the scans see, the Wi-Fi switch, and a tap joining a camera's Wi-Fi. */
public class ConnectActTest extends CameraTestBase {

	@Test
	public void listsCameraWifisAndJoinsTheTappedOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// camera Wi-Fis carry one of the manager's marks in their names
		String mark = mark("DEVICEWIFI_SYSMBOL2");
		String cam1 = mark + "-cam1";
		String cam2 = mark + "-cam2";
		String other = "x-" + mark("DEVICEWIFI_SYSMBOL1");
		List<ScanResult> seen = new ArrayList<ScanResult>(Arrays.asList(scan(cam1), scan("HomeNet"), scan(other)));
		shadowOf(wifi).setScanResults(seen);
		ActivityController<ConnectAct> controller = Robolectric.buildActivity(ConnectAct.class).setup();
		ConnectAct act = controller.get();
		ListView list = (ListView) act.findViewById(R.id.act_contect_lv_wifilist);
		Screens.run(200);
		// HomeNet is left out, and the others keep their scan order.
		assertRows(list, cam1, other);

		seen.add(scan(cam2));
		shadowOf(wifi).setScanResults(seen);
		// The list refreshes on the scan-results broadcast, so the new scan is announced before
		// the rows are checked.
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		Screens.run(300);
		assertRows(list, cam1, other, cam2);

		// with Wi-Fi switched off a tap joins nothing
		ToggleButton wifiSwitch = (ToggleButton) act.findViewById(R.id.act_contect_togglebtn_wifiopenstate);
		assertTrue(wifiSwitch.isChecked());
		wifiSwitch.performClick();
		assertFalse(wifi.isWifiEnabled());
		// With the switch off, the tap only shows a toast.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals("设备已连接", ShadowToast.getTextOfLatestToast());
		wifiSwitch.performClick();
		assertTrue(wifi.isWifiEnabled());

		// Wi-Fi goes off unseen by the switch: the join turns it on again
		wifi.setWifiEnabled(false);
		list.performItemClick(list.getChildAt(0), 0, 0);
		// The join is awaited by polling for an enabled network for up to five seconds.
		assertTrue(Screens.waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 5000));
		WifiConfiguration joined = shadowOf(wifi).getWifiConfiguration(shadowOf(wifi).getLastEnabledNetwork().first);
		// Wi-Fi configurations hold the SSID and key wrapped in double quotes.
		assertEquals("\"" + cam1 + "\"", joined.SSID);
		assertEquals("\"" + ConnectAct.DEVICEWIFICODE + "\"", joined.preSharedKey);
		assertTrue(wifi.isWifiEnabled());

		// the phone reports the camera's Wi-Fi connected: the app links the camera
		onWifi(cam1);
		// Opening the session can take a while, hence the ten-second wait.
		assertTrue(Screens.waitFor(() -> DeviceLinkState.getInstance().getSessionState(), 10000));
		assertEquals(cam1, DeviceLinkState.getInstance().getWifiSSID());
		Screens.run(200);
		assertTrue(((ToggleButton) act.findViewById(R.id.act_contect_togglebtn_devicelinkstate)).isChecked());
		// Tapping the linked camera's row again shows the already-linked toast instead of joining.
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertEquals(act.getString(R.string.wifi_already_linke), ShadowToast.getTextOfLatestToast());

		// with the last screen closed the app stops watching Wi-Fi
		controller.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)));
	}

	/**
	 * Compares the row count, then each row's text1 in order.
	 */
	private static void assertRows(ListView list, String... names) {
		assertEquals(names.length, list.getCount());
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(android.R.id.text1)).getText().toString());
		}
	}
}
