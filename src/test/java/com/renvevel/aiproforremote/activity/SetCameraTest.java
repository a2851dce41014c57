/*
 * Drives the SetCamera screen against the camera connected by the base class and a local update
 * server that serves whatever files a test writes into a fresh updates folder. AskingApplication
 * records the product each firmware check asks for, and linkProduct uses it to relink the camera
 * with a firmware string of that product. askServer and downloadAndPush press buttons found by
 * their text, wait for the app's answer, and check each download byte for byte, first in the app's
 * update folder and then on the camera's storage after the push. assertTail compares the camera's
 * most recent command ids.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.desaysv.mn3000.R;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.app.MountedStorageApplication;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.manager.FileSystemManager;

import standin.update.UpdateStandIn;

/**
 * Camera settings: the clock, the Wi-Fi page, and firmware and e-dog updates from the update
 * stand-in pushed to the camera stand-in.
 */
@Config(application = SetCameraTest.AskingApplication.class)
public class SetCameraTest extends CameraTestBase {

	/** The app as it runs; it remembers the product the app last asked the update server about. */
	public static class AskingApplication extends MountedStorageApplication {
		/**
		 * Static so the test can read it without the app instance; volatile so a write made on
		 * another thread is seen by the test thread. It keeps the last value until the next call.
		 */
		static volatile String asked;

		/**
		 * Stores the requested version before delegating, so the value is already set by the time
		 * the app shows its toast or dialog in answer.
		 */
		@Override
		public void getDvrVersion(boolean isTip, String targetVer) {
			asked = targetVer;
			super.getDvrVersion(isTip, targetVer);
		}
	}

	/**
	 * Fresh per test; the server lists it, so a test offers an update just by writing a file named
	 * product_version.bin or dog_version.bin here.
	 */
	private File updates;
	private UpdateStandIn server;

	@Before
	public void startServer() throws Exception {
		// The server must run before any download button is pressed, so it is started in @Before
		// and stopped in @After around every test.
		updates = folder.newFolder("updates");
		server = new UpdateStandIn(updates.toPath(), 8082);
		server.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void clockAndWifiPage() throws Exception {
		DeviceLinkState.getInstance().clear(); // the link state outlives a test
		SetCamera set = Robolectric.buildActivity(SetCamera.class).setup().get();
		// With no camera linked, the Wi-Fi row only shows a toast and starts no activity; both are
		// checked before connecting.
		set.findViewById(R.id.rl_wifi).performClick();
		Screens.run(200);
		assertEquals("请先连接设备wifi", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		connect();
		// Truncated to whole seconds because the camera clock string carries no milliseconds: at
		// 12:00:00.750 before is 12:00:00.000, which the parsed clock still reaches, so clock >=
		// before holds.
		long before = System.currentTimeMillis() / 1000 * 1000;
		set.findViewById(R.id.rl_rejusttime).performClick();
		assertTrue(waitForBroadcast("adjust_setting_success", 1));
		long clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(camera.getCameraClock()).getTime();
		assertTrue(camera.getCameraClock(), clock >= before && clock <= System.currentTimeMillis());
		// The last three ids the camera received must be these, in this order.
		assertTail(Arrays.asList(514, 260, 2));
		Screens.run(200);
		assertEquals("设置成功！", ShadowToast.getTextOfLatestToast());

		// The same row that only showed a toast before connect() now opens DeviceSettingAct.
		set.findViewById(R.id.rl_wifi).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DeviceSettingAct.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void newerFirmwareIsDownloadedAndPushed() throws Exception {
		SetCamera set = Robolectric.buildActivity(SetCamera.class).setup().get();
		String product = linkProduct(set);

		// Version 100 matches the .100 that linkProduct gave the camera, so the check finds
		// nothing newer.
		Files.write(new File(updates, product + "_1.0.100.bin").toPath(), new byte[] { 1 });
		askServer(set, "下载最新固件");
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		// a real firmware is over 14 MiB: the camera's answer to it then asks for 134217748
		byte[] firmware = new byte[15 * 1024 * 1024];
		// Seeded so the 15 MiB body is the same on every run; the push progress maximum is then
		// 15728640 / 1024 = 15360.
		new Random(7).nextBytes(firmware);
		Files.write(new File(updates, product + "_1.0.101.bin").toPath(), firmware);
		// The download is saved under the update folder as "101", and the push must land at that
		// path on the camera's storage.
		downloadAndPush(set, "下载最新固件", "推送固件到记录仪", "101", firmware, "tmp/fuse_d/firmware1.bin",
				134217748);
		assertTail(Arrays.asList(134217747, 514, 260, 1286, 134217748));
	}

	@Test
	public void newerEdogDataIsDownloadedAndPushed() throws Exception {
		SetCamera set = Robolectric.buildActivity(SetCamera.class).setup().get();
		linkProduct(set);
		// Linking leaves the app's e-dog version at 1.0.1, so dog_1.0.2.bin below counts as newer.
		assertEquals("1.0.1", Application.EdogVersion);

		byte[] edog = new byte[300000];
		// 300000 bytes gives a progress maximum of 300000 / 1024 = 292 after integer division.
		new Random(8).nextBytes(edog);
		Files.write(new File(updates, "dog_1.0.2.bin").toPath(), edog);
		// with the update folder gone the download can't be saved, and says so
		File dir = new File(FileSystemManager.getInstance().getFileUpdateDirectory());
		// File.delete removes only an empty directory, so this needs the update folder to hold
		// nothing yet.
		assertTrue(dir.delete());
		askServer(set, "下载电子狗数据");
		// Accepts the download offer; the save then fails, and the toast checked next reports it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("更新失败："),
				20000));
		// The folder is restored so the second attempt can save its download.
		assertTrue(dir.mkdirs());
		downloadAndPush(set, "下载电子狗数据", "推送电子狗数据到记录仪", "1.0.2", edog, "tmp/fuse_g/EdogData.bin",
				134217757);
		assertTail(Arrays.asList(134217756, 514, 260, 1286, 134217757));
	}

	/**
	 * Links a camera of another product, which the firmware check turns down, learns from it the
	 * product the app asks for, and links again with a firmware version of that product.
	 */
	private String linkProduct(SetCamera set) {
		// The camera's own firmware string names another product, so the first check is refused
		// but still records the product the app asked for.
		connect();
		String product = askServer(set, "下载最新固件");
		assertEquals("当前产品号不对，无法更新", ShadowToast.getTextOfLatestToast());
		// For a recorded product P this builds "V1.P.100"; the second connect() gives the app this
		// string, and the wait lets Application.FwVer take it up.
		String fw = "V1." + product + ".100";
		camera.setFwVer(fw);
		connect();
		assertTrue(Screens.waitFor(() -> fw.equals(Application.FwVer), 10000));
		return product;
	}

	/** Presses a download button, waits for the app's answer (a toast or a dialog) and returns the product asked for. */
	private String askServer(SetCamera set, String button) {
		// The toast count and latest dialog are taken before the click, so only a new toast or a
		// different dialog counts as the answer.
		int toasts = ShadowToast.shownToastCount();
		Dialog dialog = ShadowDialog.getLatestDialog();
		button(set, button).performClick();
		assertTrue(Screens.waitFor(
				() -> ShadowToast.shownToastCount() > toasts || ShadowDialog.getLatestDialog() != dialog, 10000));
		// The value left by the most recent getDvrVersion call; if the button did not ask the
		// server, this can be an earlier product.
		return AskingApplication.asked;
	}

	private void downloadAndPush(SetCamera set, String download, String push, String local, byte[] bytes,
			String cameraPath, int complete) throws Exception {
		askServer(set, download);
		// The answer must be a showing alert dialog offering the download; its positive button
		// starts it.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue("an offer to download", offer != null && offer.isShowing());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> "下载更新包完成,请连接DVR后，点击推送更新".equals(ShadowToast.getTextOfLatestToast()),
				20000));
		// The saved file is read back from the update folder plus the local name and must match
		// the served bytes exactly.
		assertArrayEquals(bytes, Files.readAllBytes(
				new File(FileSystemManager.getInstance().getFileUpdateDirectory() + local).toPath()));

		button(set, push).performClick();
		// Confirms the push; the progress dialog then appears within 2 s and must close within 30
		// s.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 2000));
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(ShadowDialog.getShownDialogs().contains(progress));
		assertTrue(Screens.waitFor(() -> !progress.isShowing(), 30000));
		assertArrayEquals(bytes, Files.readAllBytes(new File(sd, cameraPath).toPath()));
		// The progress maximum is counted in whole KiB, and a progress above zero shows it
		// advanced.
		assertEquals(bytes.length / 1024, progress.getMax());
		assertTrue(progress.getProgress() > 0);
		// The camera must receive the completion id passed in after the file is written.
		assertTrue(Screens.waitFor(() -> camera.getReceived().contains(complete), 10000));
	}

	/** The camera's last commands are these, in order. */
	private void assertTail(List<Integer> ids) {
		// subList takes the last ids.size() entries; if the camera received fewer, the start index
		// is negative and subList throws IndexOutOfBoundsException.
		List<Integer> got = camera.getReceived();
		assertEquals(ids, got.subList(got.size() - ids.size(), got.size()));
	}

	private static Button button(SetCamera set, String text) {
		// The search starts at the window's decor view, so any Button on the screen can be found.
		return find((ViewGroup) set.getWindow().getDecorView(), text);
	}

	/**
	 * Depth-first, in child order: the first Button whose text equals text exactly is returned,
	 * and null if none matches, which makes a caller's performClick throw.
	 */
	private static Button find(ViewGroup group, String text) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof Button && text.equals(((Button) child).getText().toString())) {
				return (Button) child;
			}
			if (child instanceof ViewGroup) {
				Button found = find((ViewGroup) child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
