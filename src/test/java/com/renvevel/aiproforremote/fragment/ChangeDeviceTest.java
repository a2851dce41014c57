/*
 * Links camera A, then joins camera B from the Wi-Fi screen, and reads the change-device dialog of
 * the camera tab after each step. The rows must show each linked camera with its state: connected,
 * in range, or out of range once the scan results drop it. A tap on a row then makes that camera
 * the current link. devices opens the dialog each time, so the test dismisses it before the next
 * step.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.ConnectAct;
import com.renvevel.aiproforremote.manager.DeviceLinkManager;
import com.renvevel.aiproforremote.widget.ItemListDialog;

/**
 * The camera tab's change-device list: the cameras linked so far and whether they are in range. A
 * class of its own, so that the app's Wi-Fi watcher starts with this test's app.
 */
public class ChangeDeviceTest extends CameraTestBase {

	@Test
	public void listsTheCamerasLinkedAndInRangeAndATapChoosesOne() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		// Both names share the same prefix from mark and differ only in the suffix; both are in
		// the first scan results.
		String a = mark("DEVICEWIFI_SYSMBOL2") + "-A";
		String b = mark("DEVICEWIFI_SYSMBOL2") + "-B";
		shadowOf(wifi).setScanResults(Arrays.asList(scan(a), scan(b)));
		onWifi(a);
		connect();
		RemoteFragment tab = RemoteFragmentTest.openCameraTab();
		// Only A has been linked, so the dialog has one row.
		assertEquals(Arrays.asList(a + "(已连接)"), devices(tab));
		ShadowDialog.getLatestDialog().dismiss();

		// the phone joins camera B from the Wi-Fi screen
		ListView list = (ListView) Robolectric.buildActivity(ConnectAct.class).setup().get()
				.findViewById(R.id.act_contect_lv_wifilist);
		// Position 1 is the second row of the Wi-Fi list, the one the test then reports joined as
		// B.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(Screens.waitFor(() -> shadowOf(wifi).getLastEnabledNetwork() != null, 5000));
		onWifi(b);
		// Two link-state broadcasts with key_boolean true show that both A and B have been linked.
		assertTrue(Screens.waitFor(() -> broadcasts("devicelink_state_change").stream()
				.filter(i -> i.getBooleanExtra("key_boolean", false)).count() == 2, 20000));
		assertEquals(Arrays.asList(a + "(在线)", b + "(已连接)"), devices(tab));
		ShadowDialog.getLatestDialog().dismiss();
		// A's link has ended and A is out of range
		shadowOf(wifi).setScanResults(Arrays.asList(scan(b)));
		// The broadcast makes the app's Wi-Fi watcher read the new scan results, in which A no
		// longer appears.
		app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		Screens.run(200);
		assertEquals(Arrays.asList(a + "(不在线)", b + "(已连接)"), devices(tab));
		assertEquals(b, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
		((RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radiogroup)).getChildAt(0).performClick();
		assertEquals(a, DeviceLinkManager.getInstance().getCurrentDeviceLinkInfo().deviceLinkInfo.ssid);
	}

	/** The rows of the change-device dialog, which it opens. */
	private static List<String> devices(RemoteFragment tab) {
		// Opens the dialog and leaves it showing; the caller must dismiss it before opening it
		// again.
		tab.deviceFunctionBar.findViewById(R.id.devicefunctionbar_btn_changedevice).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ItemListDialog && dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_change_device),
				((TextView) dialog.findViewById(R.id.title)).getText().toString());
		RadioGroup rows = (RadioGroup) dialog.findViewById(R.id.radiogroup);
		List<String> texts = new ArrayList<String>();
		// Each radio button is one row, read in order.
		for (int i = 0; i < rows.getChildCount(); i++) {
			texts.add(((TextView) rows.getChildAt(i)).getText().toString());
		}
		return texts;
	}
}
