/*
 * Opens PreviewPicture the way the photo list does. It writes three small pictures to the camera
 * whose contents are their own names, connects, taps a row in Preview and builds the activity from
 * the intent that tap starts. The tests check the page title and file name as the pager moves, the
 * files downloaded into the cache and save folders, and the four bar buttons. heldOpen inspects
 * /proc to check that a shown picture's cache file is not left open.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.function.FileUtils;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.widget.HackyViewPager;

/** A camera picture full size (PreviewPicture), opened from the photo list. */
public class PreviewPictureTest extends CameraTestBase {

	/**
	 * Each file's bytes are its own name, so a downloaded copy can be matched against
	 * name.getBytes().
	 */
	private static final String[] NAMES = { "IMG_0001.JPG", "IMG_0002.JPG", "IMG_0003.JPG" };

	/** Opens the photo list, taps the row of a picture and opens the screen the tap asks for. */
	private PreviewPicture openFromTheList(String name) throws Exception {
		for (String each : NAMES) {
			cameraFile(PreviewTest.PHOTOS + each, each.getBytes());
		}
		connect();
		// An empty intent opens Preview on its default picture page; the wait allows up to 10000
		// for all three rows to appear.
		PullToRefreshListView list = PreviewTest.open(new Intent()).previewPicture.myPullRefreshListView;
		assertTrue(Screens.waitFor(() -> PreviewTest.shows(list, NAMES), 10000));
		PreviewTest.row(list, name).performClick();
		Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(PreviewPicture.class, tapped).setup().get();
	}

	private static String title(PreviewPicture screen) {
		return ((TextView) screen.findViewById(R.id.topfunctionbar_tv_title)).getText().toString();
	}

	/**
	 * Going by the tests, child 0 saves, 1 toggles the favourite, 2 shares and 3 deletes.
	 */
	private static View button(PreviewPicture screen, int index) {
		return ((ViewGroup) screen.findViewById(R.id.preview_picture_bar)).getChildAt(index);
	}

	private static File cached(String name) {
		return new File(FileSystemManager.getInstance().getFileDownCacheDirectory(), name);
	}

	/** Whether this process holds the file open for reading (the download's writer is another). */
	private static boolean heldOpen(File file) throws Exception {
		// Each entry in /proc/self/fd links to an open file; a match counts only if the fdinfo
		// flags, which are octal, end in 0 or 4, which means the low access-mode bits are zero
		// (read-only).
		for (File fd : new File("/proc/self/fd").listFiles()) {
			try {
				if (Files.readSymbolicLink(fd.toPath()).equals(file.getCanonicalFile().toPath())
						&& Files.readAllLines(new File("/proc/self/fdinfo", fd.getName()).toPath()).stream()
								.anyMatch(l -> l.matches("flags:\\s*[0-7]*[04]"))) {
					return true;
				}
			} catch (java.io.IOException gone) {
			}
		}
		return false;
	}

	@Test
	public void swipingFetchesEachFullPicture() throws Exception {
		PreviewPicture screen = openFromTheList("IMG_0002.JPG");
		// The title shows the position out of the total, and the tapped IMG_0002 is the second of
		// three.
		assertEquals("2/3", title(screen));
		HackyViewPager pages = (HackyViewPager) screen.findViewById(R.id.act_cloud_picture_player_picturepage);
		// The screen fetches every picture in the list into the cache, not just the one shown.
		assertTrue(Screens.waitFor(() -> cached("IMG_0001.JPG").exists() && cached("IMG_0002.JPG").exists()
				&& cached("IMG_0003.JPG").exists(), 10000));
		assertArrayEquals("IMG_0002.JPG".getBytes(), Files.readAllBytes(cached("IMG_0002.JPG").toPath()));
		// Waits up to 3000 for the pager's view with id 1 to get its drawable, then checks that
		// loading it left no read handle open on the cached file.
		assertTrue(Screens.waitFor(() -> pages.findViewById(1) != null
				&& ((uk.co.senab.photoview.PhotoView) pages.findViewById(1)).getDrawable() != null, 3000));
		assertFalse("the shown picture is left open", heldOpen(cached("IMG_0002.JPG")));

		pages.setCurrentItem(2);
		assertEquals("3/3", title(screen));
		assertEquals("IMG_0003.JPG", ((TextView) screen.findViewById(R.id.tv_filename)).getText().toString());
		// a favourite made here shows again on coming back
		button(screen, 1).performClick();
		pages.setCurrentItem(1);
		pages.setCurrentItem(2);
		assertEquals(R.drawable.collect_sel, PreviewTest.background(button(screen, 1)));
	}

	@Test
	public void saveFavouriteDeleteAndShare() throws Exception {
		PreviewPicture screen = openFromTheList("IMG_0003.JPG");
		assertTrue(Screens.waitFor(() -> cached("IMG_0003.JPG").exists(), 10000));
		// Save copies the cached picture into the download folder with the same bytes; a second
		// save is answered with a different toast.
		button(screen, 0).performClick();
		assertTrue(PreviewTest.toast("下载完成！"));
		assertArrayEquals("IMG_0003.JPG".getBytes(), Files.readAllBytes(
				new File(FileSystemManager.getInstance().getFileDownDirectory(), "IMG_0003.JPG").toPath()));
		// saving it again
		button(screen, 0).performClick();
		assertTrue(PreviewTest.toast("已下载过！"));

		// Each tap toggles one favourites row for the name: the count goes 1, then 0.
		button(screen, 1).performClick();
		assertEquals(1, PreviewTest.favourites("IMG_0003.JPG", false));
		assertEquals(R.drawable.collect_sel, PreviewTest.background(button(screen, 1)));
		button(screen, 1).performClick();
		assertEquals(0, PreviewTest.favourites("IMG_0003.JPG", false));

		button(screen, 2).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Share sends the cached copy, not a file on the camera.
		assertEquals(Uri.fromFile(cached("IMG_0003.JPG")), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// Confirming the delete removes the file from the camera; the pager drops to two pages and
		// shows IMG_0002.
		button(screen, 3).performClick();
		PreviewTest.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Screens.waitFor(() -> !new File(sd, PreviewTest.PHOTOS + "IMG_0003.JPG").exists(), 5000));
		assertEquals("2/2", title(screen));
		assertEquals("IMG_0002.JPG", ((TextView) screen.findViewById(R.id.tv_filename)).getText().toString());
	}

	@Test
	public void opensWithoutStorage() throws Exception {
		// Storage is unmounted before FileUtils is initialised, and the screen must still open at
		// 1/3 without finishing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		FileUtils.getInstance().init();
		PreviewPicture screen = openFromTheList("IMG_0001.JPG");
		assertEquals("1/3", title(screen));
		assertFalse(screen.isFinishing());
	}
}
