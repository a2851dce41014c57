/*
 * Writes local pictures and videos of known colours, opens the files tab, and compares the centre
 * pixel of each tile with the colour of the file it should show. Robolectric's native graphics
 * mode is used so the bitmaps hold real pixels. The first test also waits for the thumbnail
 * threads to end and checks the intent each tile opens; the second shows that empty, frameless,
 * too-small or deleted files leave the plain album picture.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.renvevel.aiproforremote.LocalFiles;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.Collect;
import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.desaysv.mn3000.R;

/** The files tab: a tile per local list showing its first item, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FileResFragmentTest {
	/**
	 * Order matters: it matches the colours array, and indices 1 to 3 are the video tiles for
	 * videoType 0 to 2.
	 */
	static final int[] TILES = { R.id.lv_item_localPicture, R.id.lv_item_localVideo, R.id.lv_item_UrgentVideo,
			R.id.lv_item_normalVideo, R.id.lv_item_CollectPicture };

	@Test
	public void tilesShowTheirFirstItemAndOpenTheirScreens() throws Exception {
		FileSystemManager dirs = FileSystemManager.getInstance();
		LocalFiles.picture("img_0001.jpg", Color.RED);
		// The red picture is also marked as a favourite, so the collect tile is red too.
		LocalFiles.favourite("img_0001.jpg");
		LocalFiles.video(dirs.getFileDownDirectory(), "MINI_0001.MP4", 1000, Color.GREEN);
		// 3 << 20 is 3 MiB; the 1 << 20 event file in the other test is not listed, so the size
		// limit lies between 1 MiB and 3 MiB.
		LocalFiles.video(dirs.getEmerFileDownDirectory(), "EVT_0001.MP4", 3 << 20, Color.BLUE);
		LocalFiles.video(dirs.getNormalFileDownDirectory(), "MOV_0001.MP4", 3 << 20, Color.YELLOW);
		MainAct main = LocalFiles.filesTab().get();
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.RED };
		for (int i = 0; i < TILES.length; i++) {
			ImageView tile = (ImageView) main.findViewById(TILES[i]);
			int color = colors[i];
			// Each tile gets up to 5 s, and its colour must only be near the target, since scaling
			// can shift the pixel.
			assertTrue("tile " + i, Screens.waitFor(() -> near(centre(tile), color), 5000));
		}
		// the thumbnail workers end once their tile is drawn
		assertTrue(Screens.waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains("FileResFragment$")), 5000));

		Intent open = LocalFiles.openTile(main, R.id.lv_item_localPicture);
		assertEquals(LocalResAct.class.getName(), open.getComponent().getClassName());
		// The picture tile opens LocalResAct with type 1; the video tiles use type 2 with
		// videoType 0, 1 and 2.
		assertEquals(1, open.getIntExtra("type", 0));
		for (int videoType = 0; videoType < 3; videoType++) {
			open = LocalFiles.openTile(main, TILES[videoType + 1]);
			assertEquals(LocalResAct.class.getName(), open.getComponent().getClassName());
			assertEquals(2, open.getIntExtra("type", 0));
			assertEquals(videoType, open.getIntExtra("videoType", -1));
		}
		open = LocalFiles.openTile(main, R.id.lv_item_CollectPicture);
		assertEquals(Collect.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("showCollect", 0));
	}

	@Test
	public void emptyUnreadableOrRemovedListsShowThePlainAlbum() throws Exception {
		FileSystemManager dirs = FileSystemManager.getInstance();
		File picture = LocalFiles.picture("img_0002.jpg", Color.RED);
		// a video no frame can be taken from, and an event file too small to be listed
		LocalFiles.video(dirs.getFileDownDirectory(), "MINI_0002.MP4", 1000, 0);
		LocalFiles.video(dirs.getEmerFileDownDirectory(), "EVT_0002.MP4", 1 << 20, Color.BLUE);
		ActivityController<MainAct> controller = LocalFiles.filesTab();
		ImageView pictureTile = (ImageView) controller.get().findViewById(R.id.lv_item_localPicture);
		assertTrue(Screens.waitFor(() -> near(centre(pictureTile), Color.RED), 5000));
		// The album drawable's centre pixel is the fallback; every tile but the picture must equal
		// it exactly.
		int album = centre(BitmapFactory.decodeResource(controller.get().getResources(), R.drawable.album));
		for (int i = 1; i < TILES.length; i++) {
			assertEquals("tile " + i, album, centre((ImageView) controller.get().findViewById(TILES[i])));
		}

		Files.delete(picture.toPath());
		// Pause and resume make the tab reload, so the picture tile drops the deleted file and
		// shows the album.
		controller.pause().resume();
		Screens.run(500);
		assertEquals(album, centre(pictureTile));
	}

	static int centre(ImageView tile) {
		// The drawable must be a BitmapDrawable, or the cast throws ClassCastException.
		return centre(((BitmapDrawable) tile.getDrawable()).getBitmap());
	}

	static int centre(Bitmap bitmap) {
		// For a 96 x 96 bitmap this reads pixel (48, 48).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Every RGB channel must differ by under 40 and alpha is ignored: RED (255, 0, 0) is near
	 * (220, 20, 5), as the differences are 35, 20 and 5.
	 */
	static boolean near(int a, int b) {
		return Math.abs(Color.red(a) - Color.red(b)) < 40 && Math.abs(Color.green(a) - Color.green(b)) < 40
				&& Math.abs(Color.blue(a) - Color.blue(b)) < 40;
	}
}
