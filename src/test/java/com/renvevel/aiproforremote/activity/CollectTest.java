/*
 * Opens the favourites screen the way a user reaches it, from a tile of the files tab, after
 * putting files in the download folder and favourite rows in the database. A favourite is listed
 * only when its file is among the known files; a favourite row with no file gives no row. The
 * first test deletes every video with select-all and one picture with its check box, each
 * confirmed in a dialog, and expects both the files and their favourite rows to go. The second
 * test fills the shared FileList and sends the two refresh broadcasts.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

import com.renvevel.aiproforremote.LocalFiles;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.function.FileList;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.desaysv.mn3000.R;

/** Favourites: the video and picture pages of the favourite local files, chosen and deleted. */
@RunWith(RobolectricTestRunner.class)
public class CollectTest {
	/**
	 * Set by open() in each test; bar() and the assertions read the screen through it.
	 */
	Collect collect;

	@Test
	public void favouritesAreListedChosenAndDeletedWithTheirRows() throws Exception {
		String down = FileSystemManager.getInstance().getFileDownDirectory();
		// IMG_0002 is not a favourite, so it is never listed and must survive the picture
		// deletion.
		File picture = LocalFiles.picture("IMG_0001.JPG", Color.RED);
		File other = LocalFiles.picture("IMG_0002.JPG", Color.BLUE);
		// A 1000-byte file with colour 0, so no frame is registered for these videos.
		File video = LocalFiles.video(down, "MINI_0001.MP4", 1000, 0);
		File video2 = LocalFiles.video(down, "MINI_0002.MP4", 1000, 0);
		for (String name : new String[] { "IMG_0001.JPG", "MINI_0001.MP4", "MINI_0002.MP4" }) {
			LocalFiles.favourite(name);
		}
		open();
		// Two favourite videos and one favourite picture. The picture row holds the full path
		// under the key fileName, and the path is the download directory joined to the name with
		// nothing between them.
		assertEquals(2, collect.previewVideo.adapter.getCount());
		assertEquals(Collections.singletonList(Collections.singletonMap("fileName", down + "IMG_0001.JPG")),
				collect.previewPicture.adapter.datalist);

		// delete with nothing chosen only asks to choose
		collect.deleteBtn.performClick();
		// The toast is posted through the looper, so the looper runs briefly before the toast is
		// read.
		Screens.run(100);
		assertEquals("请选择要删除的文件", ShadowToast.getTextOfLatestToast());
		// Choose mode must be on before the select-all button is shown.
		bar(R.id.tv_choose).performClick();
		assertTrue(collect.selectAllBtn.isShown());
		collect.selectAllBtn.performClick();
		collect.deleteBtn.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The deletion finishes after the click returns, so the test waits up to ten seconds for
		// the adapter to empty.
		assertTrue(Screens.waitFor(() -> collect.previewVideo.adapter.getCount() == 0, 10000));
		assertFalse(video.exists() || video2.exists());
		// Deleting the files also removes their favourite rows, leaving only the picture's row.
		assertEquals(Arrays.asList("IMG_0001.JPG"), LocalFiles.favourites());

		// Switches to the picture page, where choose mode has to be turned on again.
		bar(R.id.iv_picture).performClick();
		Screens.run(300);
		bar(R.id.tv_choose).performClick();
		Screens.run(300);
		ListView list = collect.previewPicture.myPullRefreshListView.getRefreshableView();
		// The only listed picture is the list view's child at index 1, and its check box is what
		// marks it for deletion.
		list.getChildAt(1).findViewById(R.id.cb_select).performClick();
		collect.deleteBtn.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> collect.previewPicture.adapter.getCount() == 0, 10000));
		assertFalse(picture.exists());
		assertTrue(other.exists());
		assertTrue(LocalFiles.favourites().isEmpty());
	}

	@Test
	public void newFileListsRefillTheShownLists() throws Exception {
		// Favourite rows whose files are unknown, so both pages start empty.
		LocalFiles.favourite("IMG_0005.JPG");
		LocalFiles.favourite("MOV_0005.MP4");
		open();
		assertEquals(0, collect.previewPicture.adapter.getCount());
		assertEquals(0, collect.previewVideo.adapter.getCount());
		// Only the first name of each pair is a favourite, so each page should end up with exactly
		// one row.
		for (String name : new String[] { "IMG_0005.JPG", "IMG_0006.JPG", "MOV_0005.MP4", "MOV_0006.MP4" }) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("fileName", name);
			if (name.endsWith(".JPG")) {
				FileList.getInstance().addImageListItem(row);
			} else {
				FileList.getInstance().addVideoListItem(row);
			}
		}
		// These action strings must equal the receivers' actions character for character.
		UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.picture");
		UtilAssist.Util_SendBroadCast("com.renvevel.aiproforremot.fragment.video");
		Screens.run(200);
		assertEquals(1, collect.previewPicture.adapter.getCount());
		// The adapter must use the page's own list object, so assertSame is used rather than an
		// equality check.
		assertSame(collect.previewPicture.list, collect.previewPicture.adapter.datalist);
		assertEquals(1, collect.previewVideo.adapter.getCount());
		assertSame(collect.previewVideo.list, collect.previewVideo.adapter.datalist);
	}

	/**
	 * Goes through the main screen's files tab, so the Collect intent carries whatever that tile
	 * puts in it.
	 */
	void open() {
		collect = Robolectric.buildActivity(Collect.class,
				LocalFiles.openTile(LocalFiles.filesTab().get(), R.id.lv_item_CollectPicture)).setup().get();
		Screens.run(300);
	}

	/**
	 * The choose and picture buttons live in the action bar's custom view, not in the content
	 * view.
	 */
	View bar(int id) {
		return collect.getActionBar().getCustomView().findViewById(id);
	}
}
