/*
 * Exercises the core camera layer end to end through the app's own command and file sockets
 * against the camera from CameraTestBase. Each test links with connect(), calls AmbaDeviceCommand,
 * DeviceAllInfo or the sockets directly, and checks the result either in the camera's state or in
 * the broadcasts the app sends. broadcasts(name) gives every broadcast of that name in arrival
 * order, which is why counts passed to waitForBroadcast grow by one per request. Several tests
 * feed the command or data channel by hand through Netty's Channels to check framing and bad
 * input.
 */
package com.renvevel.aiproforremote.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;
import org.junit.Test;
import org.jboss.netty.util.CharsetUtil;
import org.robolectric.Robolectric;

import android.content.Intent;

import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.ManualActivity;
import com.renvevel.aiproforremote.ambajson.AmbaJsonObject;
import com.renvevel.aiproforremote.ambajson.JsonParse;
import com.renvevel.aiproforremote.app.Application;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;
import com.renvevel.aiproforremote.function.AmbaDeviceCommand;
import com.renvevel.aiproforremote.function.ThumbnailCache;

import standin.camera.CameraStandIn;

/** The camera jobs of the core layer, through the app's own command and file sockets. */
public class CameraLinkTest extends CameraTestBase {

	@Test
	public void sessionReadsDeviceInfo() {
		connect();
		// After connect() the Application statics hold the camera's firmware version, serial and
		// edog version, and a link-state broadcast has gone out.
		assertEquals(CameraStandIn.DEFAULT_FW_VER, Application.FwVer);
		assertEquals(CameraStandIn.DEFAULT_SN, Application.CUR_SN);
		assertEquals(CameraStandIn.DEFAULT_EDOG_VER, Application.EdogVersion);
		assertTrue(waitForBroadcast("devicelink_state_change", 1));
	}

	@Test
	public void settingsAreReadWrittenAndRefused() {
		connect();
		AmbaDeviceCommand.getCurrentSetting();
		// The settings reply comes as a broadcast whose extra of the same name holds an
		// AmbaSetValue; its mSound is compared with the camera's apk_sys_sound.
		assertTrue(waitForBroadcast("get_all_setting", 1));
		AmbaJsonObject.AmbaSetValue read = (AmbaJsonObject.AmbaSetValue) broadcasts("get_all_setting").get(0)
				.getSerializableExtra("get_all_setting");
		assertEquals(camera.getSetting("apk_sys_sound"), read.mSound);

		AmbaDeviceCommand.setSound("high");
		assertTrue(waitForBroadcast("adjust_setting_success", 1));
		assertEquals("high", camera.getSetting("apk_sys_sound"));
		AmbaDeviceCommand.getCurrentSetting();
		assertTrue(waitForBroadcast("get_all_setting", 2));
		// The second read is the second get_all_setting broadcast, at index 1, and must show the
		// value just written.
		read = (AmbaJsonObject.AmbaSetValue) broadcasts("get_all_setting").get(1)
				.getSerializableExtra("get_all_setting");
		assertEquals("high", read.mSound);

		// The camera refuses "loudest": a failure broadcast comes back and apk_sys_sound keeps
		// "high".
		AmbaDeviceCommand.setSound("loudest");
		assertTrue(waitForBroadcast("adjust_setting_failure", 1));
		assertEquals("high", camera.getSetting("apk_sys_sound"));
	}

	@Test
	public void listFilesArrive() throws Exception {
		// One file per folder, each holding a single marker byte, so each list can be told apart
		// by the name it carries.
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0001.JPG", new byte[] { 1 });
		cameraFile("tmp/fuse_d/NORMAL/media001/MOV_0001.MP4", new byte[] { 2 });
		cameraFile("tmp/fuse_d/SHARE/SHR_0001.MP4", new byte[] { 3 });
		cameraFile("tmp/fuse_d/EVENT/EVT_0001.MP4", new byte[] { 4 });
		connect();
		// Lists and names pair by index, e.g. photo.txt must hold IMG_0001.JPG and normal.txt must
		// hold MOV_0001.MP4.
		List<String> lists = Arrays.asList("photo.txt", "share.txt", "event.txt", "normal.txt");
		List<String> names = Arrays.asList("IMG_0001.JPG", "SHR_0001.MP4", "EVT_0001.MP4", "MOV_0001.MP4");
		for (int i = 0; i < lists.size(); i++) {
			// Lists are fetched one at a time: request i must bring success broadcast i + 1, whose
			// key_string is the local list file.
			DeviceAllInfo.getInstance().pathTransform(lists.get(i));
			assertTrue(lists.get(i), waitForBroadcast("get_recordfile_success", i + 1));
			String local = broadcasts("get_recordfile_success").get(i).getStringExtra("key_string");
			assertTrue(local, local.endsWith(lists.get(i)));
			assertEquals(names.get(i), new String(Files.readAllBytes(new File(local).toPath())).trim());
		}
	}

	@Test
	public void downloadsArriveWhole() throws Exception {
		// Seeded Random fills both files with repeatable bytes, so the downloads can be compared
		// byte for byte.
		byte[] picture = new byte[300000];
		new java.util.Random(1).nextBytes(picture);
		byte[] video = new byte[200000];
		new java.util.Random(2).nextBytes(video);
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0002.JPG", picture);
		cameraFile("tmp/fuse_d/NORMAL/media001/MOV_0002.MP4", video);
		connect();

		// A photo lands in the download directory under its lower-case name, and file_downloading
		// broadcasts are sent on the way.
		DeviceAllInfo.getInstance().addPicture("IMG_0002.JPG");
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 1));
		assertArrayEquals(picture, Files.readAllBytes(new File(
				FileSystemManager.getInstance().getFileDownDirectory(), "img_0002.jpg").toPath()));
		assertFalse(broadcasts("file_downloading").isEmpty());

		// A normal video lands in the normal-file directory with its name unchanged.
		DeviceAllInfo.getInstance().addNormalVideo("MOV_0002.MP4");
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 2));
		assertArrayEquals(video, Files.readAllBytes(new File(
				FileSystemManager.getInstance().getNormalFileDownDirectory(), "MOV_0002.MP4").toPath()));
	}

	@Test
	public void thumbnailLandsInCache() throws Exception {
		connect();
		AmbaDeviceCommand.TakePhotoByUser();
		assertTrue(waitForBroadcast("TAKE_PHOTO_OVER", 1));
		String path = broadcasts("TAKE_PHOTO_OVER").get(0).getStringExtra("key_string");
		// Only the last path segment names the thumbnail, and the cache is looked up by that same
		// name.
		String name = path.substring(path.lastIndexOf('/') + 1);
		DeviceAllInfo.getInstance().addThumb(name);
		assertTrue(waitForBroadcast("com.renvevel.aiproforremote.image.success", 1));
		assertNotNull(ThumbnailCache.getInstance().getThumbFromCache(name));
	}

	@Test
	public void takenPhotoIsDownloadedByTheApplication() throws Exception {
		// ManualActivity is set up before linking; the photo then reaches the download directory
		// with no further call from the test.
		Robolectric.buildActivity(ManualActivity.class).setup();
		connect();
		AmbaDeviceCommand.TakePhotoByUser();
		assertTrue(waitForBroadcast("TAKE_PHOTO_OVER", 1));
		String path = broadcasts("TAKE_PHOTO_OVER").get(0).getStringExtra("key_string");
		assertTrue(path, path.startsWith("/tmp/fuse_d/NORMAL/media001/"));
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 1));
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
		assertArrayEquals(Files.readAllBytes(new File(sd, path).toPath()), Files.readAllBytes(new File(
				FileSystemManager.getInstance().getFileDownDirectory(), name).toPath()));
	}

	@Test
	public void commandsAreAnsweredAndTheQueueMovesOn() throws Exception {
		File doomed = cameraFile("tmp/fuse_d/EVENT/EVT_0009.MP4", new byte[] { 9 });
		connect();
		// A delete and a stop are queued back to back; queueEmpty() holding means both were
		// answered, so both effects are checked together.
		AmbaDeviceCommand.deleteFile("/tmp/fuse_d/EVENT/EVT_0009.MP4");
		AmbaDeviceCommand.stopRecord();
		assertTrue(queueEmpty());
		assertFalse(doomed.exists());
		assertFalse(camera.isRecording());
		AmbaDeviceCommand.startRecord();
		assertTrue(queueEmpty());
		assertTrue(camera.isRecording());

		AmbaDeviceCommand.setSound("low");
		// RestoreDefault is answered after the "low" just set, leaving the camera's apk_sys_sound
		// at "mid".
		AmbaDeviceCommand.RestoreDefault();
		assertTrue(queueEmpty());
		assertEquals("mid", camera.getSetting("apk_sys_sound"));

		cameraFile("tmp/fuse_d/SHARE/SHR_0009.MP4", new byte[] { 9 });
		// Format reports through format_success and the SHARE file created just before it is gone.
		AmbaDeviceCommand.Format();
		assertTrue(waitForBroadcast("format_success", 1));
		assertFalse(new File(sd, "tmp/fuse_d/SHARE/SHR_0009.MP4").exists());
	}

	@Test
	public void unreadableRepliesLeaveTheLinkUp() {
		// Empty text, a cut-off object and plain words each still parse to a non-null object with
		// message id 0.
		for (String text : new String[] { "", "{\"rval\":0,\"msg_", "garbage" }) {
			AmbaJsonObject parsed = JsonParse.getAmbaResponseJsonObject(text);
			assertNotNull(parsed);
			assertEquals(0, parsed.mMsgId);
		}
		connect();
		// The strings are fired straight into the command channel's pipeline as if read from the
		// camera; the channel must stay connected and a later command must still be answered.
		Channel channel = CommandSocket.getInstance().future.getChannel();
		Channels.fireMessageReceived(channel, "");
		Channels.fireMessageReceived(channel, "{\"rval\":0,\"msg_");
		assertTrue(channel.isConnected());
		AmbaDeviceCommand.stopRecord();
		assertTrue(queueEmpty());
		assertFalse(camera.isRecording());
	}

	@Test
	public void repliesJoinedOrSplitByTheReadsAreEachHandled() {
		connect();
		Channel channel = CommandSocket.getInstance().future.getChannel();
		// %d becomes 1, 2 and 3; the first read joins two whole replies and the third reply is cut
		// at character 20, just after the quote that opens its type value, yet exactly three
		// TAKE_PHOTO_OVER broadcasts must come, the last for P3.
		String taken = "{\"msg_id\":7,\"type\":\"photo_taken\",\"param\":\"/tmp/fuse_d/P%d.JPG\"}";
		String third = String.format(taken, 3);
		for (String read : new String[] { String.format(taken, 1) + String.format(taken, 2),
				third.substring(0, 20), third.substring(20) }) {
			Channels.fireMessageReceived(channel, ChannelBuffers.copiedBuffer(read, CharsetUtil.UTF_8));
		}
		assertTrue(waitForBroadcast("TAKE_PHOTO_OVER", 3));
		assertEquals("/tmp/fuse_d/P3.JPG", broadcasts("TAKE_PHOTO_OVER").get(2).getStringExtra("key_string"));
	}

	@Test
	public void commandsBeforeTheLinkIsUpOrRefusedLeaveTheQueueWorking() {
		CommandSocket.getInstance().future = null; // never connected, as in a fresh app
		// With no stored future, connect() starts from scratch and stopRecord is queued before the
		// link is up; the 20 s wait needs both the session and an empty queue, so the early
		// command must not stay stuck.
		CommandSocket.getInstance().connect();
		AmbaDeviceCommand.stopRecord(); // before the link is up
		assertTrue(Screens.waitFor(() -> DeviceLinkState.getInstance().getSessionState()
				&& CommandControl.getInstance().commandList.isEmpty(), 20000));
		// the data link is down, so the camera refuses the push
		AmbaDeviceCommand.putFile("0cc175b9c0f1b6a831c399e269772661", "/tmp/fuse_d/firmware1.bin", 1);
		// After the refused push, startRecord must still be sent and answered.
		AmbaDeviceCommand.startRecord();
		assertTrue(queueEmpty());
		assertTrue(camera.isRecording());
	}

	@Test
	public void aSessionReplyBeforeConnectStoresItsFutureStillAsksForTheDeviceInfo() {
		CommandSocket.getInstance().future = null; // connect()'s thread has not stored it yet
		// Connecting through the bootstrap skips connect()'s storing of the future, so the session
		// reply arrives while future is still null; the session must still come up and the queue
		// drain.
		CommandSocket.getInstance().bootstrap.connect(new InetSocketAddress("127.0.0.1", 7878));
		assertTrue(Screens.waitFor(() -> DeviceLinkState.getInstance().getSessionState()
				&& CommandControl.getInstance().commandList.isEmpty(), 20000));
	}

	@Test
	public void recordedEntriesWithoutTheDrivePrefixAreFetchedToo() throws Exception {
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0003.JPG", new byte[] { 3 });
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0004.JPG", new byte[] { 4 });
		connect();
		// One entry keeps a "D:" prefix and one lacks it; both must be fetched, giving two
		// localmedia_addnewmedia broadcasts.
		DeviceAllInfo.getInstance().addTransferTask(
				new String[] { "D:NORMAL/media001/IMG_0003.JPG", "NORMAL/media001/IMG_0004.JPG" });
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 2));
		// The unprefixed entry lands in the download cache directory with its name in its original
		// case.
		assertArrayEquals(new byte[] { 4 }, Files.readAllBytes(new File(
				FileSystemManager.getInstance().getFileDownCacheDirectory(), "IMG_0004.JPG").toPath()));
	}
}
