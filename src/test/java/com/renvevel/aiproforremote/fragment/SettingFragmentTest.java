/*
 * Opens MainAct on a linked camera, switches to the settings tab and taps each row of its list in
 * turn. The first four rows must start their screens in a fixed order. The fifth row, the app
 * update, is tried twice: once with mobile data marked disconnected, where it only shows a toast,
 * and once with mobile data restored, where a dialog asks first and the update service's answer
 * ends in a toast.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.AboutAct;
import com.renvevel.aiproforremote.activity.CommonSetAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.ManualActivity;
import com.renvevel.aiproforremote.activity.SetCamera;

/** The main screen's settings tab: its rows open their screens; the app update row asks the update service. */
public class SettingFragmentTest extends CameraTestBase {

	@Test
	public void rowsOpenTheirScreensAndTheAppUpdateSaysCurrent() {
		connect();
		// The camera is linked before the screen is built, and 500 ms lets the main screen settle
		// before the tab is tapped.
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		Screens.run(500);
		// Tapping the tab item and running 300 ms lets the settings fragment and its list appear
		// before the rows are looked up.
		main.findViewById(R.id.fragment_item_setting).performClick();
		Screens.run(300);
		ListView rows = (ListView) main.findViewById(R.id.fragment_softwaresetting_lv_settingitem);
		Class<?>[] screens = { SetCamera.class, CommonSetAct.class, ManualActivity.class, AboutAct.class };
		for (int i = 0; i < screens.length; i++) {
			// Each row is clicked with its own view, position and id, and the intent it started is
			// checked before the next click.
			rows.performItemClick(rows.getChildAt(i), i, i);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}

		// no network at all: the row only says so
		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real mobile network info is kept so it can be put back after the no-network case.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true,
				NetworkInfo.State.DISCONNECTED));
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		Screens.run(200);
		assertEquals("请检查网络是否可用，然后再重试", ShadowToast.getTextOfLatestToast());

		// on mobile data it asks first, then the update service answers "no update"
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		// With mobile data back, the row asks first; only the positive button sends the update
		// request, whose reply must show its toast within 3 s.
		rows.performItemClick(rows.getChildAt(4), 4, 4);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()), 3000));
	}
}
