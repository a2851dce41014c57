package com.renvevel.aiproforremote;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.manager.CommandControl;
import com.renvevel.aiproforremote.manager.CommandSocket;
import com.renvevel.aiproforremote.manager.FileSocket;

import standin.camera.CameraStandIn;

/**
 * The camera stand-in on loopback with a fresh SD card, and the app's sockets connected to it as
 * the start screen's resume connects them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class CameraTestBase {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	protected CameraStandIn camera;
	protected File sd;

	@Before
	public void startCamera() throws Exception {
		sd = folder.newFolder("sd");
		camera = new CameraStandIn(sd.toPath(), 7878, 8787);
		camera.setLog(Boolean.getBoolean("camera.log"));
		camera.start();
		// Each test starts as a fresh app does: not linked (the app keeps its state in singletons).
		DeviceLinkState.getInstance().setSessionState(false);
	}

	@After
	public void stopCamera() {
		camera.stop();
	}

	/**
	 * Connects as BaseStartAct.onResume does and waits for the session and for the data socket,
	 * which connects 1 s after the call.
	 */
	protected void connect() {
		CommandSocket.getInstance().connect();
		FileSocket.getInstance().Connect();
		long dataUp = System.currentTimeMillis() + 1500;
		assertTrue("session", Screens.waitFor(() -> System.currentTimeMillis() > dataUp
				&& broadcasts("devicelink_state_change").stream().anyMatch(i -> i.getBooleanExtra("key_boolean", false))
				&& DeviceLinkState.getInstance().getSessionState()
				&& CommandControl.getInstance().commandList.isEmpty(), 20000));
	}

	/** A file on the camera's card, with the given bytes. */
	protected File cameraFile(String cameraPath, byte[] bytes) throws Exception {
		File file = new File(sd, cameraPath);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		return file;
	}

	protected static List<Intent> broadcasts(String action) {
		List<Intent> found = new ArrayList<Intent>();
		// A copy (Robolectric's synchronized list copies under its lock): the app's socket threads
		// add to the list while this reads it.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.toArray(new Intent[0])) {
			if (action.equals(intent.getAction())) {
				found.add(intent);
			}
		}
		return found;
	}

	protected static boolean waitForBroadcast(String action, int count) {
		return Screens.waitFor(() -> broadcasts(action).size() >= count, 20000);
	}

	protected static boolean queueEmpty() {
		return Screens.waitFor(() -> CommandControl.getInstance().commandList.isEmpty(), 20000);
	}
}
