package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;

import standin.camera.CameraStandIn;

/** About: the app's version, and the camera's serial and firmware and the player's version once they are known. */
public class AboutActTest extends CameraTestBase {

	@Test
	public void showsTheVersionsAndTheSerial() {
		connect();
		Robolectric.buildActivity(MainAct.class).setup();
		Screens.run(1000);
		AboutAct about = Robolectric.buildActivity(AboutAct.class).setup().get();
		assertEquals(about.getString(R.string.app_name) + "  1.0", text(about, R.id.tv_version));
		assertEquals("序列号：" + CameraStandIn.DEFAULT_SN, text(about, R.id.tv_Sn));
		assertEquals("固件版本：" + CameraStandIn.DEFAULT_FW_VER, text(about, R.id.tv_FwVer));
		// the player reports "v 1-0-0 standin"
		assertEquals("播放器版本：V 16.01.15.1.0.0", text(about, R.id.tv_playerVersion));
	}

	private static String text(AboutAct about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}
}
