/*
 * Feeds the data channel by hand to check what a lost link does in the middle of a transfer. Each
 * test links, stops the data channel reading from its socket, starts a transfer and fires chosen
 * bytes and exceptions into the channel's pipeline. A "Connection timed out" error drops the
 * session; the first test also shows that it deletes the partial download and finishes the camera
 * screens, while a "Connection reset by peer" error keeps the file, the session and the screens.
 * The last test checks getMd5ByFile's hex output on its own.
 */
package com.renvevel.aiproforremote.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.DialogInterface;
import android.content.Intent;

import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.Preview;
import com.renvevel.aiproforremote.activity.PreviewTest;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.data.DeviceLinkState;

/** The data link lost in the middle of a download. */
public class FileSocketTest extends CameraTestBase {

	@Test
	public void dataTimeoutDeletesThePartialFileDropsTheLinkAndClosesTheCameraScreens() throws Exception {
		byte[] picture = new byte[200000];
		new Random(3).nextBytes(picture);
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0001.JPG", picture);
		connect();
		// The live player and Preview are open so both can be seen finishing when the link drops.
		CloudLivePayerAct player = Robolectric.buildActivity(CloudLivePayerAct.class,
				new Intent().putExtra("intent-extra_playurl", "rtsp://127.0.0.1/live")).setup().get();
		Preview preview = Robolectric.buildActivity(Preview.class).setup().get();
		PullToRefreshListView list = (PullToRefreshListView) preview.findViewById(R.id.pull_refresh_picture_list);
		// The photo's row must be in Preview's list and no transfer may be running before the
		// download is started.
		assertTrue(Screens.waitFor(() -> PreviewTest.row(list, "IMG_0001.JPG") != null
				&& !TransferFileManager.getInstance().getTransferState(), 10000));

		// the camera's bytes stop coming after the first ones
		Channel data = FileSocket.getInstance().futureFile.getChannel();
		// The data channel stops reading its socket, so only bytes fired by the test reach the
		// pipeline.
		data.setReadable(false).awaitUninterruptibly();
		PreviewTest.row(list, "IMG_0001.JPG").findViewById(R.id.preview_download_btn).performClick();
		PreviewTest.answer(DialogInterface.BUTTON_POSITIVE);
		// The current transfer must report the full 200000-byte size before any bytes are fed, so
		// the camera's answer to the request has been taken.
		assertTrue(Screens.waitFor(() -> TransferFileManager.getInstance().getCurrentTransferObject() != null
				&& TransferFileManager.getInstance().getCurrentTransferObject().getSize() == picture.length, 5000));
		// Exactly the first 1000 bytes are fed, so the partial file holds 1000 bytes.
		Channels.fireMessageReceived(data, ChannelBuffers.wrappedBuffer(picture, 0, 1000));
		File partial = new File(FileSystemManager.getInstance().getFileDownDirectory(), "img_0001.jpg");
		assertEquals(1000, partial.length());

		// another error only closes the data link
		Channels.fireExceptionCaught(data, new IOException("Connection reset by peer"));
		// After a reset-by-peer error the partial file, the session and Preview all remain.
		Screens.run(200);
		assertTrue(partial.exists());
		assertTrue(DeviceLinkState.getInstance().getSessionState());
		assertFalse(preview.isFinishing());

		// The timeout is checked at once, with no wait: the partial file is deleted, the session
		// is down and both screens are finishing; only the toast is awaited.
		Channels.fireExceptionCaught(data, new IOException("Connection timed out"));
		assertFalse(partial.exists());
		assertFalse(DeviceLinkState.getInstance().getSessionState());
		assertTrue(preview.isFinishing());
		assertTrue(player.isFinishing());
		assertTrue(Screens.waitFor(() -> ShadowToast.showedToast("wifi断开，请重新连接！"), 2000));
	}

	@Test
	public void dataTimeoutDuringAThumbnailBeforeAnyDownloadDropsTheLink() throws Exception {
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0001.JPG", new byte[] { 1 });
		connect();
		// The private fos field is set to null by reflection, the state before any download has
		// opened a file.
		Field fos = FileSocket.class.getDeclaredField("fos");
		fos.setAccessible(true);
		fos.set(FileSocket.getInstance(), null); // no download has opened a file yet
		Channel data = FileSocket.getInstance().futureFile.getChannel();
		data.setReadable(false).awaitUninterruptibly();
		DeviceAllInfo.getInstance().addThumb("IMG_0001.JPG");
		// The thumbnail's size must exceed 10, so the 10 bytes fed next leave it unfinished when
		// the timeout comes.
		assertTrue(Screens.waitFor(() -> TransferFileManager.getInstance().getCurrentTransferObject() != null
				&& TransferFileManager.getInstance().getCurrentTransferObject().getSize() > 10, 5000));
		Channels.fireMessageReceived(data, ChannelBuffers.wrappedBuffer(new byte[10]));
		Channels.fireExceptionCaught(data, new IOException("Connection timed out"));
		assertFalse(DeviceLinkState.getInstance().getSessionState());
	}

	@Test
	public void md5KeepsItsLeadingZero() throws Exception {
		// The expected digest begins with a 0 digit, so the hex string must keep it and stay 32
		// characters long.
		File file = folder.newFile();
		Files.write(file.toPath(), "a".getBytes("UTF-8"));
		assertEquals("0cc175b9c0f1b6a831c399e269772661", FileSocket.getInstance().getMd5ByFile(file));
	}
}
