/*
 * Starts StartAct and checks that it links the camera and then launches MainAct, and that a pause
 * and resume before the delay still starts MainAct just once.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;

import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.data.DeviceLinkState;

/** The start screen: splash, connection to the camera, the main screen after 2 s. */
public class StartActTest extends CameraTestBase {

	/**
	 * Each call takes the next started intent off the shadow application, so a later call sees
	 * only later starts or null.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void startConnectsAndOpensTheMainScreenAfterTwoSeconds() {
		Robolectric.buildActivity(StartAct.class).setup();
		assertTrue(Screens.waitFor(() -> DeviceLinkState.getInstance().getSessionState(), 5000));
		// A one-element array lets the lambda keep the intent it found, since a captured local
		// must be effectively final.
		Intent[] next = new Intent[1];
		assertTrue(Screens.waitFor(() -> (next[0] = nextStarted()) != null, 10000));
		assertEquals(MainAct.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void aPauseBeforeTheDelayStartsTheMainScreenOnce() {
		ActivityController<StartAct> start = Robolectric.buildActivity(StartAct.class).setup();
		// Pausing 500 ms in falls before the delay ends; the 2500 ms after the first start would
		// let a second one from the delay appear, and none must.
		Screens.run(500);
		start.pause().resume();
		assertTrue(Screens.waitFor(() -> nextStarted() != null, 5000));
		Screens.run(2500);
		assertNull(nextStarted());
	}
}
