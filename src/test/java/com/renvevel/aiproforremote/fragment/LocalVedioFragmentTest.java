/*
 * Builds local video files, opens LocalResAct for a video kind, and checks its grid: the mini list
 * plays a tapped video and deletes ticked or all rows after 选择 turns choosing on, and the event
 * and normal lists keep only the full-size files of their folder. Grid items are file paths, so
 * they are compared with File.exists and with paths built from the download folders.
 */
package com.renvevel.aiproforremote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvevel.aiproforremote.LocalFiles;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.activity.CloudLivePayerAct;
import com.renvevel.aiproforremote.activity.LocalResAct;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.desaysv.mn3000.R;

/** Local videos: the grid of the chosen kind, a tap plays, choosing, select all and delete. */
@RunWith(RobolectricTestRunner.class)
public class LocalVedioFragmentTest {

	@Test
	public void miniVideosPlayAndChosenOnesAreDeleted() throws Exception {
		String down = FileSystemManager.getInstance().getFileDownDirectory();
		// Three mini videos of 1000, 2000 and 3000 bytes; colour 0 gives them no frame.
		File[] videos = { LocalFiles.video(down, "MINI_0001.MP4", 1000, 0),
				LocalFiles.video(down, "MINI_0002.MP4", 2000, 0), LocalFiles.video(down, "MINI_0003.MP4", 3000, 0) };
		Intent intent = LocalFiles.openTile(LocalFiles.filesTab().get(), R.id.lv_item_localVideo);
		LocalResAct act = Robolectric.buildActivity(LocalResAct.class, intent).setup().get();
		GridView grid = (GridView) act.findViewById(R.id.gv_pic);
		Screens.run(300);
		// All three files are listed, with no size limit for this kind.
		assertEquals(3, grid.getChildCount());
		// the thumbnail workers end once their row is drawn
		assertTrue(Screens.waitFor(() -> Thread.getAllStackTraces().values().stream()
				.noneMatch(stack -> Arrays.toString(stack).contains("LocalVedioFragment$")), 5000));
		String name = ((TextView) grid.getChildAt(0).findViewById(R.id.lvlayout_item_resourcelist_name)).getText()
				.toString();
		// The play URL is the folder string with the row's name appended directly.
		String path = down + name;

		grid.getChildAt(0).findViewById(R.id.lvlayout_item_resourcelist_imageview).performClick();
		Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(path, play.getStringExtra("intent-extra_playurl"));
		assertEquals(name, play.getStringExtra("intent-extra_playfilename"));
		assertFalse(play.getBooleanExtra("intent-extra_islive", true));
		// The player gets the whole list of three paths as well as the tapped one.
		assertEquals(3, play.getStringArrayListExtra("intent-extra_playurl_all").size());
		CloudLivePayerAct player = Robolectric.buildActivity(CloudLivePayerAct.class, play).setup().get();
		assertEquals(path, player.getUrl());

		// 选择 shows the check boxes and the select/delete bar
		View functionBar = act.findViewById(R.id.rl_functionBar);
		View choose = act.findViewById(R.id.topfunctionbar_btn_register);
		assertFalse(functionBar.isShown());
		assertFalse(grid.getChildAt(0).findViewById(R.id.cb_select).isShown());
		choose.performClick();
		Screens.run(300);
		assertTrue(functionBar.isShown());
		assertTrue(grid.getChildAt(0).findViewById(R.id.cb_select).isShown());
		// delete with nothing ticked deletes nothing
		act.findViewById(R.id.local_checkboxDel).performClick();
		assertTrue(videos[0].exists() && videos[1].exists() && videos[2].exists());
		// Row 1 is the one left unticked, so it must be the only row and the only file to survive.
		String kept = (String) grid.getItemAtPosition(1);
		grid.getChildAt(0).findViewById(R.id.cb_select).performClick();
		grid.getChildAt(2).findViewById(R.id.cb_select).performClick();
		act.findViewById(R.id.local_checkboxDel).performClick();
		Screens.run(300);
		assertEquals(1, grid.getCount());
		assertEquals(kept, grid.getItemAtPosition(0));
		assertTrue(new File(kept).exists());
		// Exactly one of the three files remains.
		assertEquals(1, Arrays.stream(videos).filter(File::exists).count());
		// 选择 again hides them
		choose.performClick();
		Screens.run(300);
		assertFalse(functionBar.isShown());
		assertFalse(grid.getChildAt(0).findViewById(R.id.cb_select).isShown());

		choose.performClick();
		// Choosing is turned back on first, so select all reaches the remaining row and delete
		// removes it.
		act.findViewById(R.id.local_select_all_btn).performClick();
		act.findViewById(R.id.local_checkboxDel).performClick();
		Screens.run(300);
		assertFalse(new File(kept).exists());
		assertEquals(0, grid.getCount());
	}

	@Test
	public void eventAndNormalListsTakeTheFullSizeFilesOfTheirFolder() throws Exception {
		FileSystemManager dirs = FileSystemManager.getInstance();
		// Of the two event files, only the 3 MiB one is listed; the 1 MiB one is not.
		LocalFiles.video(dirs.getEmerFileDownDirectory(), "EVT_0001.MP4", 3 << 20, 0);
		LocalFiles.video(dirs.getEmerFileDownDirectory(), "EVT_0002.MP4", 1 << 20, 0);
		LocalFiles.video(dirs.getNormalFileDownDirectory(), "MOV_0001.MP4", 3 << 20, 0);
		LocalFiles.video(dirs.getFileDownDirectory(), "MINI_0001.MP4", 1000, 0);
		String[][] expected = { { dirs.getEmerFileDownDirectory() + "EVT_0001.MP4" },
				{ dirs.getNormalFileDownDirectory() + "MOV_0001.MP4" } };
		// videoType 1 is the event list and 2 the normal list; expected holds one row for each, at
		// videoType - 1.
		for (int videoType = 1; videoType <= 2; videoType++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalResAct.class).putExtra("type", 2)
					.putExtra("videoType", videoType);
			GridView grid = (GridView) Robolectric.buildActivity(LocalResAct.class, intent).setup().get()
					.findViewById(R.id.gv_pic);
			String[] listed = new String[grid.getCount()];
			for (int i = 0; i < listed.length; i++) {
				listed[i] = (String) grid.getItemAtPosition(i);
			}
			// The mini video is in neither list, because each kind reads only its own folder.
			assertEquals(Arrays.asList(expected[videoType - 1]), Arrays.asList(listed));
		}
	}
}
