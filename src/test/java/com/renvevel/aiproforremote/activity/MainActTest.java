/*
 * Runs the main screen after setup and checks four things: tab taps swap the current fragment and
 * the title, the browse button opens Preview only once connect() has run, the function button
 * starts ConnectAct, and the back key finishes the screen. For the back key it also checks that
 * the camera is recording again and has received 258. Started activities are read from the shadow
 * application's queue, and Screens.run lets posted work finish before anything is checked.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.fragment.FileResFragment;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.fragment.RemoteFragment;
import com.renvevel.aiproforremote.fragment.SettingFragment;

/** The main screen: its bars, tabs, browse button, function button and back key. */
public class MainActTest extends CameraTestBase {

	/**
	 * Each call takes the next started intent off Robolectric's queue and returns null when none
	 * is left, so a null result proves that nothing was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private MainAct main() {
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		// Lets 300 of posted startup work run so the first fragment is attached before the tests
		// read it.
		Screens.run(300);
		return main;
	}

	private static String title(MainAct main) {
		return ((TextView) main.findViewById(R.id.topfunctionbar_tv_title)).getText().toString();
	}

	@Test
	public void tabsSwitchFragmentsAndTheTitleFollows() {
		MainAct main = main();
		assertTrue(main.mainFragmentManager.mCurrentFragment instanceof RemoteFragment);
		// tabs and shown are parallel arrays; the camera tab comes last, so the loop ends on the
		// fragment it started with.
		int[] tabs = { R.id.fragment_item_file, R.id.fragment_item_setting, R.id.fragment_item_remote };
		Class<?>[] shown = { FileResFragment.class, SettingFragment.class, RemoteFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Screens.run(200);
			assertEquals(shown[i], main.mainFragmentManager.mCurrentFragment.getClass());
			assertTrue(main.findViewById(tabs[i]).isSelected());
			// The title bar has to follow the fragment that is now current, not the tab that was
			// shown before.
			assertEquals(main.mainFragmentManager.mCurrentFragment.getmFragmentTitle(), title(main));
		}
	}

	@Test
	public void browseOpensPreviewOnlyWhileLinked() {
		MainAct main = main();
		main.findViewById(R.id.fragment_item_brower).performClick();
		Screens.run(200);
		// Before connect() the tap only shows a toast and starts nothing, which the null next
		// intent confirms.
		assertEquals("请先连接设备wifi!", ShadowToast.getTextOfLatestToast());
		assertNull(nextStarted());
		// browse is no tab: the camera tab stays the highlighted one
		assertTrue(main.findViewById(R.id.fragment_item_remote).isSelected());
		assertFalse(main.findViewById(R.id.fragment_item_brower).isSelected());

		// Once linked, the same tap starts Preview right away, with no run step, and the camera
		// tab stays selected.
		connect();
		main.findViewById(R.id.fragment_item_brower).performClick();
		assertEquals(Preview.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(main.findViewById(R.id.fragment_item_remote).isSelected());
	}

	@Test
	public void functionButtonOpensTheConnectScreen() {
		MainAct main = main();
		main.findViewById(R.id.topfunctionbar_imagebtn_function).performClick();
		assertEquals(ConnectAct.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void backRecordsStopsTheSessionAndCloses() {
		connect();
		MainAct main = main();
		// Stops recording and waits until the command queue is empty, so the back key starts from
		// a known idle camera.
		AmbaDeviceCommand.stopRecord();
		assertTrue(queueEmpty());
		assertFalse(camera.isRecording());
		// The key is sent straight to onKeyDown, so the test does not depend on how the activity
		// dispatches key events.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// The session work runs after the screen finishes, so the test polls for up to 5000 until
		// recording is back on and 258 appears in what the camera received.
		assertTrue(Screens.waitFor(() -> camera.isRecording() && camera.getReceived().contains(258), 5000));
	}
}
