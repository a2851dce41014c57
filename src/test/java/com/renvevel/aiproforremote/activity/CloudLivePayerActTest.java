/*
 * Opens the full-screen player with the three extras it reads (stream address, title, live flag)
 * and checks it through its fields. playing() counts a player only if it exists, is playing and
 * has its view inside rl_video. The live test drives the bar's pause and back buttons. The file
 * test pauses the activity, which must drop the player and reset the time to zero, then resumes
 * and expects playback again.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.Screens;

/** The full-screen player with its bar, on a live stream and on a camera file. */
@RunWith(RobolectricTestRunner.class)
public class CloudLivePayerActTest {

	/**
	 * The extra keys must match the ones the activity reads, hyphen and underscore included.
	 * setup() runs create, start and resume, so the player can start at once.
	 */
	private static ActivityController<CloudLivePayerAct> play(String url, boolean live) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudLivePayerAct.class)
				.putExtra("intent-extra_playurl", url).putExtra("intent-extra_playfilename", "实时画面")
				.putExtra("intent-extra_islive", live);
		return Robolectric.buildActivity(CloudLivePayerAct.class, intent).setup();
	}

	/**
	 * A player that was built but never placed in the video area fails this check.
	 */
	private static boolean playing(CloudLivePayerAct screen) {
		return screen.mVideoPlayer != null && screen.mVideoPlayer.isplay()
				&& screen.mVideoPlayer.getView().getParent() == screen.rl_video;
	}

	@Test
	public void playsTheLiveStreamWithBackTitleAndPause() {
		CloudLivePayerAct screen = play("rtsp://127.0.0.1/live", true).get();
		assertEquals("rtsp://127.0.0.1/live", screen.getUrl());
		// Playback starts asynchronously, so the check polls the main looper for up to two seconds
		// instead of asserting right after setup.
		assertTrue(Screens.waitFor(() -> playing(screen), 2000));
		assertEquals("实时画面", ((TextView) screen.findViewById(R.id.cloudliveplayerbar_tv_title)).getText().toString());

		Button pause = (Button) screen.findViewById(R.id.cloudliveplayerbar_btn_pauseorplay);
		// Each click flips the player's state and the button's label together, so two clicks bring
		// back playing and the first label.
		pause.performClick();
		assertFalse(screen.mVideoPlayer.isplay());
		assertEquals("播放", pause.getText().toString());
		pause.performClick();
		assertTrue(screen.mVideoPlayer.isplay());
		assertEquals("暂停", pause.getText().toString());

		screen.findViewById(R.id.cloudliveplayerbar_btn_back).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void playsACameraFileAndStartsAgainAfterAPause() {
		ActivityController<CloudLivePayerAct> controller = play("rtsp://127.0.0.1/tmp/fuse_d/SHARE/SHR_0001.MP4", false);
		CloudLivePayerAct screen = controller.get();
		assertTrue(Screens.waitFor(() -> playing(screen), 2000));
		// Some playing time has to pass before getCurrentTime() rises above zero.
		Screens.run(300);
		assertTrue(screen.getCurrentTime() > 0);

		// Pausing the activity releases the player, so mVideoPlayer is null and the time reads 0
		// until resume builds a new player.
		controller.pause();
		assertNull(screen.mVideoPlayer);
		assertEquals(0, screen.getCurrentTime());
		controller.resume();
		assertTrue(Screens.waitFor(() -> playing(screen), 2000));
	}
}
