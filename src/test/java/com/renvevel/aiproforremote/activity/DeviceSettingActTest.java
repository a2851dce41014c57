/*
 * Drives the camera Wi-Fi settings page through three visits: a name change, a password change,
 * and both at once with confirmation. Fields are checked for their length and character rules, and
 * buttons must be enabled only with valid input. Each change is checked for the tip it shows and
 * the value the camera keeps. DeviceLinkState is static, so the test clears it first. Later it
 * sets mWifiSSID itself, as if the phone had joined the renamed network.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.data.DeviceLinkState;

/** The camera's Wi-Fi: its name, its password or both, with the length rules and the tips. */
public class DeviceSettingActTest extends CameraTestBase {

	@Test
	public void changesTheCameraWifiNamePasswordOrBoth() {
		DeviceLinkState.getInstance().clear(); // the link state outlives a test
		connect();
		DeviceSettingAct act = Robolectric.buildActivity(DeviceSettingAct.class).setup().get();
		EditText ssid = (EditText) act.findViewById(R.id.act_devicesetting_et_newwifissid);
		EditText password = (EditText) act.findViewById(R.id.act_devicesetting_et_newwifipassword);
		View both = act.findViewById(R.id.act_devicesetting_btn_confirm);
		assertEquals("", ssid.getText().toString());
		// an untouched page changes nothing
		assertFalse(both.isEnabled());

		// names of 1 to 12 Latin-1 characters, passwords of 8 to 12
		ssid.setText("Camera-13chr");
		// "Camera-13chr" has 12 characters and enables the name button; one more character
		// disables it.
		assertTrue(act.findViewById(R.id.act_devicesetting_btn_newwifissid).isEnabled());
		ssid.setText("Camera-13chrs");
		assertFalse(act.findViewById(R.id.act_devicesetting_btn_newwifissid).isEnabled());
		// Characters outside Latin-1 are removed as they are typed, with a toast, so "Cam中1"
		// becomes "Cam1".
		ssid.setText("Cam中1");
		assertEquals("Cam1", ssid.getText().toString());
		assertEquals("包含有特殊符号，自动清除！", ShadowToast.getTextOfLatestToast());
		// Seven and thirteen characters lie just outside the 8-to-12 range, so both buttons that
		// would send the password stay off.
		for (String wrong : new String[] { "1234567", "1234567890123" }) {
			password.setText(wrong);
			assertFalse(act.findViewById(R.id.act_devicesetting_btn_newwifipassword).isEnabled());
			assertFalse(both.isEnabled());
		}

		act.findViewById(R.id.act_devicesetting_btn_newwifissid).performClick();
		assertTip(act, R.string.tip_wifi_ssid_changeinig);
		// Both fields are locked while the change runs.
		assertFalse(ssid.isEnabled() || password.isEnabled());
		assertTrue(queueEmpty());
		String name = camera.getWifiSsid();
		// The camera keeps the typed name after a prefix, so the stored name ends with Cam1 and is
		// longer than four characters. The name itself is the failure message.
		assertTrue(name, name.endsWith("Cam1") && name.length() > 4);
		act.finish();

		// the phone is now on the renamed camera: the name field shows its name as typed
		DeviceLinkState.mWifiSSID = name;
		// A fresh page reads the linked SSID, and its name field shows only the typed part.
		act = Robolectric.buildActivity(DeviceSettingAct.class).setup().get();
		password = (EditText) act.findViewById(R.id.act_devicesetting_et_newwifipassword);
		assertEquals("Cam1", ((EditText) act.findViewById(R.id.act_devicesetting_et_newwifissid)).getText().toString());
		password.setText("abcd1234");
		act.findViewById(R.id.act_devicesetting_btn_newwifipassword).performClick();
		assertTip(act, R.string.tip_wifi_password_changeinig);
		assertTrue(queueEmpty());
		// The camera keeps the password exactly as typed.
		assertEquals("abcd1234", camera.getWifiPassword());
		act.finish();

		act = Robolectric.buildActivity(DeviceSettingAct.class).setup().get();
		ssid = (EditText) act.findViewById(R.id.act_devicesetting_et_newwifissid);
		ssid.setText("Cam2");
		((EditText) act.findViewById(R.id.act_devicesetting_et_newwifipassword)).setText("efgh5678");
		act.findViewById(R.id.act_devicesetting_btn_confirm).performClick();
		// both buttons are off during the change
		assertFalse(act.findViewById(R.id.act_devicesetting_btn_newwifissid).isEnabled());
		// The confirmation prompt shows after a delay; pressing back must not dismiss it.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() != null, 1000));
		Dialog prompt = ShadowDialog.getLatestDialog();
		prompt.onBackPressed();
		assertTrue(prompt.isShowing());
		assertTrue(Screens.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
		// Only the typed part of the name changes, and the prefix found before is kept.
		assertEquals(name.replace("Cam1", "Cam2"), camera.getWifiSsid());
		assertEquals("efgh5678", camera.getWifiPassword());
		assertTrue(Screens.waitFor(() -> !prompt.isShowing(), 3000));
		assertTrue(ssid.isEnabled());
		// the failure timer was stopped
		Screens.run(6500);
		assertNotEquals(act.getString(R.string.tip_wifi_change_failue),
				((TextView) act.findViewById(R.id.act_devicesetting_autohidetip)).getText().toString());
		// confirming ended the session: the buttons now only tell so
		act.findViewById(R.id.act_devicesetting_btn_newwifipassword).performClick();
		// The combined change ended the session, so a button tap now only shows the not-linked
		// tip.
		assertTip(act, R.string.tip_device_not_link);
	}

	/**
	 * The tip view must hold exactly that string and be visible.
	 */
	private static void assertTip(DeviceSettingAct act, int tip) {
		TextView view = (TextView) act.findViewById(R.id.act_devicesetting_autohidetip);
		assertEquals(act.getString(tip), view.getText().toString());
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
