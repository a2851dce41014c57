/*
 * Drives the main screen's camera tab with Robolectric against the camera from CameraTestBase. It
 * checks which views each link state shows and what each function-bar button and tip tap does.
 * Most tests start from linkedTab, which links first, opens MainAct and waits until a player is
 * playing inside rl_video. openCameraTab alone leaves the tab in whatever link state the shared
 * singletons hold, so tests that need it unlinked clear DeviceLinkState and stop the camera first.
 * Link, recording and playback change after the calls that cause them, so results are waited for
 * with Screens.waitFor and timeouts rather than read at once.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.clov4r.moboplayer.android.rtmp.MoboVideoView;
import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.Touch;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.DeviceSettingAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.activity.Preview;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.manager.DeviceWifiManager;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.widget.LockDialog;
import com.renvevel.aiproforremote.widget.MultiImageTextTipView;

import standin.camera.CameraStandIn;

/** The camera tab of the main screen against the camera stand-in. */
public class RemoteFragmentTest extends CameraTestBase {

	/** The main screen as the start screen opens it, on its camera tab. */
	static RemoteFragment openCameraTab() {
		// MainAct is taken through setup so its fragments attach, and Screens.run(200) lets the
		// tab's start-up work run before the fragment is fetched by its tag "1".
		MainAct main = Robolectric.buildActivity(MainAct.class).setup().get();
		Screens.run(200);
		return (RemoteFragment) main.getSupportFragmentManager().findFragmentByTag("1");
	}

	/** The camera tab once linked and playing. */
	private RemoteFragment linkedTab() {
		// The link is made before the tab opens, so the tab's first state is the linked one, and
		// the 5 s wait only has to cover the player starting.
		connect();
		RemoteFragment tab = openCameraTab();
		assertTrue(Screens.waitFor(() -> playing(tab), 5000));
		return tab;
	}

	/**
	 * All three parts must hold: a player exists, it reports play, and its view sits directly in
	 * rl_video, so a player that plays while detached from the tab does not count.
	 */
	private static boolean playing(RemoteFragment tab) {
		return tab.mVideoPlayer != null && tab.mVideoPlayer.isplay()
				&& tab.mVideoPlayer.getView().getParent() == tab.rl_video;
	}

	private static View button(RemoteFragment tab, int id) {
		return tab.deviceFunctionBar.findViewById(id);
	}

	/**
	 * Each call takes the next started activity off the application's shadow, so successive calls
	 * return intents in start order and no start is read twice.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void linkedTabRecordsPlaysLiveAndNamesTheCamera() {
		// the phone has joined the camera's Wi-Fi
		WifiInfo joined = ShadowWifiInfo.newInstance();
		// The joined network's SSID is set before the tab opens, so the Wi-Fi name on the function
		// bar can be compared with CameraStandIn.DEFAULT_SSID at the end.
		shadowOf(joined).setSSID(CameraStandIn.DEFAULT_SSID);
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE))
				.setConnectionInfo(joined);
		RemoteFragment tab = linkedTab();
		assertTrue(Screens.waitFor(camera::isRecording, 5000));
		assertEquals(View.VISIBLE, tab.rl_video.getVisibility());
		assertEquals(View.VISIBLE, tab.deviceFunctionBar.getVisibility());
		// The pull list is the unlinked view: while linked it is gone and the video and function
		// bar show instead.
		assertEquals(View.GONE, tab.myPullRefreshListView.getVisibility());
		assertEquals(CameraStandIn.DEFAULT_SSID,
				((TextView) button(tab, R.id.devicefunctionbar_tv_wifiname)).getText().toString());
	}

	@Test
	public void notLinkedTabShowsThePullListAndPullingLinks() throws Exception {
		// Clearing the link state and stopping the camera makes the tab open unlinked even if an
		// earlier test left a session behind.
		DeviceLinkState.getInstance().clear();
		camera.stop();
		RemoteFragment tab = openCameraTab();
		assertEquals(View.VISIBLE, tab.myPullRefreshListView.getVisibility());
		assertEquals(View.GONE, tab.deviceFunctionBar.getVisibility());
		// pulling while the camera is away: the spinner still ends, the list stays
		Touch.pullDown(tab.myPullRefreshListView);
		// Right after the pull the list is refreshing; the 6 s wait checks that the spinner ends
		// by itself although no camera answers, with the session still down.
		assertTrue(tab.myPullRefreshListView.isRefreshing());
		assertTrue(Screens.waitFor(() -> !tab.myPullRefreshListView.isRefreshing(), 6000));
		assertFalse(DeviceLinkState.getInstance().getSessionState());
		assertEquals(View.VISIBLE, tab.myPullRefreshListView.getVisibility());

		// With the camera back, a second pull links, plays and restarts recording; the 10 s budget
		// covers the link and the stream start together.
		camera.start();
		Touch.pullDown(tab.myPullRefreshListView);
		assertTrue(Screens.waitFor(() -> playing(tab) && camera.isRecording(), 10000));
		assertEquals(View.GONE, tab.myPullRefreshListView.getVisibility());
		assertEquals(View.VISIBLE, tab.deviceFunctionBar.getVisibility());
		assertTrue(Screens.waitFor(() -> !tab.myPullRefreshListView.isRefreshing(), 6000));
	}

	@Test
	public void photoLocksDownloadsWithProgressAndGoesLiveAgain() throws Exception {
		RemoteFragment tab = linkedTab();
		button(tab, R.id.devicefunctionbar_btn_photograph).performClick();
		// LockDialog shows at once on the click, before any answer from the camera.
		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock instanceof LockDialog && lock.isShowing());
		assertTrue(waitForBroadcast("TAKE_PHOTO_OVER", 1));
		// key_string carries the camera-side path of the photo; resolving it under sd reaches the
		// file the camera wrote.
		File taken = new File(sd, broadcasts("TAKE_PHOTO_OVER").get(0).getStringExtra("key_string"));
		// Once the photo is taken the lock gives way to a ProgressDialog for the download, and
		// rl_black covers the video meanwhile.
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5000));
		ProgressDialog save = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertFalse(lock.isShowing());
		assertEquals(View.VISIBLE, tab.rl_black.getVisibility());

		assertTrue(waitForBroadcast("localmedia_addnewmedia", 1));
		assertTrue(Screens.waitFor(() -> !save.isShowing() && playing(tab), 5000));
		// The progress maximum is the size in KB by integer division, e.g. a 300000-byte photo
		// gives 300000 / 1024 = 292.
		assertEquals(taken.length() / 1024, save.getMax());
		// The saved copy takes the photo's name in lower case, and its bytes must equal the
		// camera's file.
		assertArrayEquals(Files.readAllBytes(taken.toPath()), Files.readAllBytes(new File(
				FileSystemManager.getInstance().getFileDownDirectory(), taken.getName().toLowerCase()).toPath()));
		// Once live play is back, rl_black is taken out of the layout, not only hidden.
		assertNull(tab.rl_black.getParent());
	}

	@Test
	public void photoWithNoAnswerUnlocksAfterFiveSeconds() {
		RemoteFragment tab = linkedTab();
		// With the camera stopped no answer can come, so only the five-second lock timeout closes
		// the dialog; the 7 s wait leaves two seconds of margin.
		camera.stop();
		button(tab, R.id.devicefunctionbar_btn_photograph).performClick();
		Dialog lock = ShadowDialog.getLatestDialog();
		assertTrue(lock.isShowing());
		assertTrue(Screens.waitFor(() -> !lock.isShowing(), 7000));
		// No TAKE_PHOTO_OVER was sent, so the unlock came from the timeout.
		assertTrue(broadcasts("TAKE_PHOTO_OVER").isEmpty());
		// unlocking reconnects 0.5 s (data: 1 s) later: let that end here, not in the next test
		Screens.run(2000);
	}

	@Test
	public void recordButtonStopsAndStartsRecordingAndItsIconFollows() {
		RemoteFragment tab = linkedTab();
		// Recording is awaited first so the first click is known to stop it.
		assertTrue(Screens.waitFor(camera::isRecording, 5000));
		View record = button(tab, R.id.devicefunctionbar_btn_pauseorplay);
		record.performClick();
		assertTrue(Screens.waitFor(() -> !camera.isRecording(), 5000));
		// The icon is checked by the drawable resource its background was made from: off after
		// stopping, on after starting.
		assertEquals(R.drawable.remotecontrolbar_record_off, shadowOf(record.getBackground()).getCreatedFromResId());
		record.performClick();
		assertTrue(Screens.waitFor(camera::isRecording, 5000));
		assertEquals(R.drawable.remotecontrolbar_record_on, shadowOf(record.getBackground()).getCreatedFromResId());
	}

	@Test
	public void buttonsOpenFullScreenFilesAndSettings() {
		RemoteFragment tab = linkedTab();
		// Full screen hands the live stream to CloudLivePayerAct, passing the URL and the live
		// flag as extras, and the tab gives up its own player.
		button(tab, R.id.devicefunctionbar_btn_fullscreen).performClick();
		Intent full = started();
		assertEquals(CloudLivePayerAct.class.getName(), full.getComponent().getClassName());
		assertEquals("rtsp://127.0.0.1/live", full.getStringExtra("intent-extra_playurl"));
		assertTrue(full.getBooleanExtra("intent-extra_islive", false));
		assertNull(tab.mVideoPlayer);

		// Preview and settings each start one activity, read in order with started().
		button(tab, R.id.devicefunctionbar_btn_preview).performClick();
		assertEquals(Preview.class.getName(), started().getComponent().getClassName());
		button(tab, R.id.devicefunctionbar_btn_setting).performClick();
		assertEquals(DeviceSettingAct.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void closeStopsTheVideoAndShowsTheList() {
		RemoteFragment tab = linkedTab();
		// The view is kept before the click because mVideoPlayer is null afterwards, and the old
		// view must still be checked for play.
		MoboVideoView video = (MoboVideoView) tab.mVideoPlayer.getView();
		button(tab, R.id.devicefunctionbar_btn_delete).performClick();
		assertNull(tab.mVideoPlayer);
		assertFalse(video.isPlaying());
		assertEquals(View.GONE, tab.rl_video.getVisibility());
		assertEquals(View.GONE, tab.deviceFunctionBar.getVisibility());
		assertEquals(View.VISIBLE, tab.myPullRefreshListView.getVisibility());
	}

	@Test
	public void aResumedBufferStopsThePlayerItReplaces() {
		RemoteFragment tab = linkedTab();
		MoboVideoView old = (MoboVideoView) tab.mVideoPlayer.getView();
		// The broadcast makes the tab build a new player; the wait needs a different view playing
		// in rl_video, after which the replaced one must have stopped.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("resumeBuffer"));
		assertTrue(Screens.waitFor(() -> playing(tab) && tab.mVideoPlayer.getView() != old, 5000));
		assertFalse(old.isPlaying());
	}

	@Test
	public void tipImageOpensWifiSettingsTurnsWifiOnTellsOfRestartAndPlays() {
		RemoteFragment tab = linkedTab();
		View image = tab.multiImageTextTipView.findViewById(R.id.view_imagetext_tipview_iv_image);
		// the tip shown follows the camera's state, as the remote states would set it
		tab.multiImageTextTipView.setTipType(RemoteFragment.MULTIIMAGETIP_NO_DEVICE);
		// With the no-device tip, tapping the image opens the system Wi-Fi settings.
		image.performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());

		// Wi-Fi is switched off first, so tapping the Wi-Fi-closed tip is seen to switch it back
		// on.
		DeviceWifiManager.getInstance().setWifiState(false);
		tab.multiImageTextTipView.setTipType(RemoteFragment.MULTIIMAGETIP_WIFI_CLOSED);
		image.performClick();
		assertTrue(DeviceWifiManager.getInstance().getWifiState());

		tab.multiImageTextTipView.setTipType(RemoteFragment.MULTIIMAGETIP_DEVICE_RESTART);
		// The restart tip only shows a toast, compared with the tip_wifi_password_restart string
		// resource.
		image.performClick();
		assertTrue(Screens.waitFor(() -> RuntimeEnvironment.getApplication()
				.getString(R.string.tip_wifi_password_restart).equals(ShadowToast.getTextOfLatestToast()), 1000));

		// Stopping first leaves the tab without a player, so the link tip's tap is what brings
		// play back.
		tab.onClickStop();
		tab.multiImageTextTipView.setTipType(RemoteFragment.MULTIIMAGETIP_DEVICE_LINK);
		image.performClick();
		assertTrue(Screens.waitFor(() -> playing(tab), 5000));

		// a tip view declared without its tip count still reports a tap on its image
		MultiImageTextTipView plain = new MultiImageTextTipView(tab.getActivity(), Robolectric.buildAttributeSet().build());
		// The tab is the plain view's response target, so a tap on its image reaches the same
		// handler and opens Wi-Fi settings.
		plain.setMultiImageTextResponse(tab);
		plain.findViewById(R.id.view_imagetext_tipview_iv_image).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, started().getAction());
	}
}
