/*
 * Drives the general settings screen against the camera that CameraTestBase connects. The first
 * test checks several things in turn. A click made before connecting changes nothing on the
 * camera. Showing the camera's defaults sends no command 2. Each control click leaves one camera
 * setting at a known value, and a second screen shows the kept values. Last come reset, the row
 * that sends 134217754, and format. The second test checks that unchecking the download box stores
 * false, so a photo taken afterwards shows no save dialog and announces no new local media.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.SharedPreferencesDeal;

import standin.camera.CameraStandIn;

/** General settings: the camera's settings in the controls, each change to the camera, and the rows' commands. */
public class CommonSetActTest extends CameraTestBase {

	@Test
	public void controlsFollowAndChangeTheCameraSettings() throws Exception {
		// with no camera linked a change goes nowhere
		CommonSetAct offline = Robolectric.buildActivity(CommonSetAct.class).setup().get();
		// The click comes before connect(), so apk_adas stays off and the camera never receives
		// command 2.
		offline.findViewById(R.id.cb_adas).performClick();
		connect();
		assertEquals("off", camera.getSetting("apk_adas"));
		assertFalse(camera.getReceived().contains(2));

		ActivityController<CommonSetAct> first = Robolectric.buildActivity(CommonSetAct.class).setup();
		CommonSetAct set = first.get();
		// The count 1 means the first get_all_setting broadcast of the test, the one that fills
		// this screen; the extra run lets the views update.
		assertTrue(waitForBroadcast("get_all_setting", 1));
		Screens.run(200);
		assertEquals("序列号：" + CameraStandIn.DEFAULT_SN, ((TextView) set.findViewById(R.id.tv_Sn)).getText().toString());
		assertEquals("固件版本：" + CameraStandIn.DEFAULT_FW_VER,
				((TextView) set.findViewById(R.id.tv_FwVer)).getText().toString());
		// the camera's defaults, and showing them sent nothing back
		assertChecked(set, true, R.id.cb_dog, R.id.cb_record, R.id.cb_powerOnSound, R.id.cb_sound);
		assertChecked(set, false, R.id.cb_adas, R.id.cb_moveCheck, R.id.cb_stopCar);
		assertEquals(View.GONE, set.findViewById(R.id.rl_sensitivity).getVisibility());
		assertSelected(set, R.id.rg_sound, R.id.rb_sound2, R.id.rg_gsensor, R.id.rb_gsensor2, R.id.rg_recordTime,
				R.id.rb1, R.id.rg_dvrPx, R.id.rb_px1);
		// Filling the controls must not fire their listeners into sending settings back.
		assertFalse(camera.getReceived().contains(2));

		// clicks and kept are parallel arrays: click i must leave setting kept[i][0] at
		// kept[i][1]. Order matters. For example, cb_stopCar leaves apk_parking_mode at off, and
		// rb_sens3, clicked after it, then sets the same key to high.
		int[] clicks = { R.id.cb_adas, R.id.cb_dog, R.id.cb_moveCheck, R.id.cb_record, R.id.cb_powerOnSound,
				R.id.rb_sound3, R.id.rb_gsensor3, R.id.rb3, R.id.rb_px2, R.id.cb_stopCar, R.id.rb_sens3 };
		String[][] kept = { { "apk_adas", "on" }, { "apk_edog", "off" }, { "apk_motion_detect", "on" },
				{ "apk_mic", "off" }, { "apk_poweron_beep", "off" }, { "apk_sys_sound", "high" },
				{ "apk_gsensor", "high" }, { "apk_movie_length", "3min" }, { "apk_video_res", "1296P30" },
				{ "apk_parking_mode", "off" }, { "apk_parking_mode", "high" } };
		for (int i = 0; i < clicks.length; i++) {
			set.findViewById(clicks[i]).performClick();
			// The command queue must have drained before the camera's value is compared.
			assertTrue(queueEmpty());
			// The key doubles as the assertion message, so a failure names the setting.
			assertEquals(kept[i][0], kept[i][1], camera.getSetting(kept[i][0]));
		}
		// After the stop-car click, the sensitivity row that was hidden at the start is shown.
		assertEquals(View.VISIBLE, set.findViewById(R.id.rl_sensitivity).getVisibility());
		// Turning sound off sets apk_sys_sound to off and hides the volume row.
		set.findViewById(R.id.cb_sound).performClick();
		assertTrue(queueEmpty());
		assertEquals("off", camera.getSetting("apk_sys_sound"));
		assertEquals(View.GONE, set.findViewById(R.id.rl_soundValue).getVisibility());
		// Ends the first screen's whole life cycle before a fresh screen reads the settings again.
		first.pause().stop().destroy();

		// opened again it shows what the camera kept
		set = Robolectric.buildActivity(CommonSetAct.class).setup().get();
		// The count adds up over the test, so 2 means a new broadcast for this second screen.
		assertTrue(waitForBroadcast("get_all_setting", 2));
		Screens.run(200);
		// Every click above must now be reflected, for example apk_parking_mode high as a checked
		// stop-car box with rb_sens3 selected.
		assertChecked(set, true, R.id.cb_adas, R.id.cb_moveCheck, R.id.cb_stopCar);
		assertChecked(set, false, R.id.cb_dog, R.id.cb_record, R.id.cb_powerOnSound, R.id.cb_sound);
		assertSelected(set, R.id.rg_sens, R.id.rb_sens3, R.id.rg_gsensor, R.id.rb_gsensor3, R.id.rg_recordTime,
				R.id.rb3, R.id.rg_dvrPx, R.id.rb_px2);

		// restore defaults (confirmed), 134217754, format (confirmed)
		set.findViewById(R.id.rl_reset).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(queueEmpty());
		assertEquals("off", camera.getSetting("apk_adas"));
		assertEquals("mid", camera.getSetting("apk_sys_sound"));
		// Takes the current count so the wait below looks for exactly one more success broadcast.
		int done = broadcasts("adjust_setting_success").size();
		set.findViewById(R.id.rl_recarroad).performClick();
		assertTrue(waitForBroadcast("adjust_setting_success", done + 1));
		assertTrue(camera.getReceived().contains(134217754));
		// A one-byte clip on the camera's storage, which formatting must delete.
		File clip = cameraFile("tmp/fuse_d/EVENT/EVT_0001.MP4", new byte[] { 1 });
		set.findViewById(R.id.rl_format).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(waitForBroadcast("format_success", 1));
		Screens.run(200);
		assertFalse(clip.exists());
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());
		// A successful format shows the success toast and closes the screen.
		assertTrue(set.isFinishing());
	}

	@Test
	public void downloadAfterPhotoFollowsItsCheckBox() {
		connect();
		Robolectric.buildActivity(MainAct.class).setup();
		CommonSetAct set = Robolectric.buildActivity(CommonSetAct.class).setup().get();
		CheckBox download = (CheckBox) set.findViewById(R.id.cb_download);
		// The box starts checked, which matches the default of true used when reading the
		// preference below.
		assertTrue(download.isChecked());
		download.performClick();
		assertFalse(SharedPreferencesDeal.getInstance().getKeyValue("download_by_takePhoto", true));
		AmbaDeviceCommand.TakePhotoByUser();
		// The wait for TAKE_PHOTO_OVER plus two more seconds gives a download time to start; none
		// may.
		assertTrue(waitForBroadcast("TAKE_PHOTO_OVER", 1));
		Screens.run(2000);
		assertNull(Application.getInstance().pictureSaveProgressDialog);
		assertTrue(broadcasts("localmedia_addnewmedia").isEmpty());
	}

	/**
	 * Each id's resource entry name is the message, so a failure names the control.
	 */
	private static void assertChecked(CommonSetAct set, boolean checked, int... ids) {
		for (int id : ids) {
			assertEquals(set.getResources().getResourceEntryName(id), checked,
					((CheckBox) set.findViewById(id)).isChecked());
		}
	}

	/** Pairs of radio group and the button it must have selected. */
	private static void assertSelected(CommonSetAct set, int... groupAndButton) {
		// The ids are read two at a time, so the array must hold an even count: group, then
		// button.
		for (int i = 0; i < groupAndButton.length; i += 2) {
			assertEquals(set.getResources().getResourceEntryName(groupAndButton[i]), groupAndButton[i + 1],
					((RadioGroup) set.findViewById(groupAndButton[i])).getCheckedRadioButtonId());
		}
	}
}
