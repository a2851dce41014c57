/*
 * Opens the local pictures screen and works its grid and function bar: pictures sent from the
 * camera filling the grid, the player opened at the tapped index, info and share for one chosen
 * picture, and deleting the chosen pictures or all of them. open sets act and grid, and choose and
 * button rely on them, so open must run first. Delete always asks with the chosen count, and only
 * the positive button removes files.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;

import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.LocalFiles;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.activity.PicturePlayerAct;
import com.renvevel.aiproforremote.data.DeviceAllInfo;
import com.renvevel.aiproforremote.function.UtilAssist;
import com.renvevel.aiproforremote.widget.FunctionBar;
import com.desaysv.mn3000.R;

/** Local pictures: the grid of the downloaded pictures, its function bar and the player. */
public class LocalPictureFragmentTest extends CameraTestBase {
	/**
	 * Set by open and shared by choose and button.
	 */
	LocalResAct act;
	GridView grid;

	@Test
	public void downloadedPicturesFillTheGridAndATapOpensThePlayer() throws Exception {
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0001.JPG", new byte[] { 1 });
		cameraFile("tmp/fuse_d/NORMAL/media001/IMG_0002.JPG", new byte[] { 2 });
		connect();
		open(LocalFiles.openTile(LocalFiles.filesTab().get(), R.id.lv_item_localPicture));
		// The grid starts empty even though the camera holds the files; it fills only once
		// pictures are added below.
		assertEquals(0, grid.getCount());

		DeviceAllInfo.getInstance().addPicture("IMG_0001.JPG");
		DeviceAllInfo.getInstance().addPicture("IMG_0002.JPG");
		assertTrue(Screens.waitFor(() -> grid.getChildCount() == 2, 10000));
		// The row for IMG_0002.JPG shows the name lower-cased and without its extension.
		assertEquals("img_0002", ((TextView) grid.getChildAt(1).findViewById(R.id.gridviewlayout_text)).getText());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PicturePlayerAct.class.getName(), play.getComponent().getClassName());
		// The player gets the index of the tapped row, 1 here.
		assertEquals(1, play.getIntExtra("PicIndexInList", -1));
	}

	@Test
	public void onePictureChosenShowsItsInfoAndIsShared() throws Exception {
		File first = LocalFiles.picture("img_0001.jpg", Color.RED);
		LocalFiles.picture("img_0002.jpg", Color.BLUE);
		open(null);

		choose(0);
		// BTNNUM1 gives an info dialog whose two items are the file path and its size as
		// byteToSize formats it.
		button(FunctionBar.BTNNUM1).performClick();
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] { app(R.string.media_filepath) + first.getPath(),
				app(R.string.media_size) + UtilAssist.byteToSize(first.length()) },
				shadowOf(info).getItems());
		info.dismiss();

		choose(0);
		button(FunctionBar.BTNNUM2).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The share goes through a chooser; the chosen file's Uri is inside the wrapped intent.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.fromFile(first), share.getParcelableExtra(Intent.EXTRA_STREAM));

		// info and share take one picture: with two chosen they are off
		choose(0);
		choose(1);
		// With two chosen, info and share turn off while delete stays on.
		assertFalse(button(FunctionBar.BTNNUM1).isEnabled());
		assertFalse(button(FunctionBar.BTNNUM2).isEnabled());
		assertTrue(button(FunctionBar.BTNNUM0).isEnabled());

		// the bar holds seven coded buttons: an eighth single one is not counted as shown
		FunctionBar bar = (FunctionBar) button(FunctionBar.BTNNUM0).getParent();
		// Adds five buttons, one for each i from 3 to 7.
		for (int i = 3; i < 8; i++) {
			bar.addBtn(R.drawable.selector_btn_background, true);
		}
		// With one picture chosen, the added BTNNUM6 is enabled.
		bar.setSelectNum(1);
		assertTrue(button(FunctionBar.BTNNUM6).isEnabled());
	}

	@Test
	public void deleteAsksThenDeletesTheChosenFiles() throws Exception {
		File first = LocalFiles.picture("img_0001.jpg", Color.RED);
		File second = LocalFiles.picture("img_0002.jpg", Color.BLUE);
		File third = LocalFiles.picture("img_0003.jpg", Color.GREEN);
		open(null);

		choose(0);
		choose(2);
		button(FunctionBar.BTNNUM0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The message is the head string, the chosen count 2, then the tail string.
		assertEquals(app(R.string.dialog_delete_head) + 2 + app(R.string.dialog_delete_tail), shadowOf(ask).getMessage());
		// The negative button keeps every file.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(first.exists() && third.exists());

		choose(0);
		choose(2);
		button(FunctionBar.BTNNUM0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After confirming, only the unchosen second picture stays, in the grid and on disk.
		assertTrue(Screens.waitFor(() -> grid.getCount() == 1, 5000));
		assertFalse(first.exists() || third.exists());
		assertTrue(second.exists());
	}

	@Test
	public void selectAllChoosesEveryPictureForDelete() throws Exception {
		File[] pictures = { LocalFiles.picture("img_0001.jpg", Color.RED), LocalFiles.picture("img_0002.jpg", Color.BLUE),
				LocalFiles.picture("img_0003.jpg", Color.GREEN) };
		open(null);

		choose(1);
		// choose(1) only starts choosing; select all then raises the count to 3.
		button(FunctionBar.BTN_ALLSELECT).performClick();
		button(FunctionBar.BTNNUM0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app(R.string.dialog_delete_head) + 3 + app(R.string.dialog_delete_tail), shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(Screens.waitFor(() -> grid.getCount() == 0, 5000));
		assertFalse(pictures[0].exists() || pictures[1].exists() || pictures[2].exists());
	}

	/** The local pictures screen as the files tab opens it (or with the tile's intent). */
	void open(Intent intent) {
		if (intent == null) {
			// Without a tile intent the library is loaded here and the intent the picture tile
			// would send, type 1, is built by hand.
			LocalFiles.loadLibrary();
			intent = new Intent(RuntimeEnvironment.getApplication(), LocalResAct.class).putExtra("type", 1);
		}
		act = Robolectric.buildActivity(LocalResAct.class, intent).setup().get();
		grid = (GridView) act.findViewById(R.id.filelistview_gv_media);
		Screens.run(300);
	}

	/** A long press starts choosing, a tap while choosing adds a picture. */
	void choose(int position) {
		// BTNNUM0 being shown means choosing is on, so a plain tap adds the picture; otherwise a
		// long press starts choosing with it.
		if (button(FunctionBar.BTNNUM0).isShown()) {
			grid.performItemClick(grid.getChildAt(position), position, position);
		} else {
			grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		}
	}

	android.view.View button(int id) {
		// Ids are looked up inside the file list view's subtree only.
		return act.findViewById(R.id.fragment_file_filelistview).findViewById(id);
	}

	static String app(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
