package com.renvevel.aiproforremote;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.renvevel.aiproforremote.activity.MainAct;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.MediaLibrary;
import com.desaysv.mn3000.R;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.DaoMaster;

/**
 * Test helpers for the local media screens: files put into the app's folders (as the downloads
 * leave them), favourites as the favourite buttons store them, and the files tab of the main
 * screen, from which each local screen is opened.
 */
public final class LocalFiles {
	private LocalFiles() {
	}

	/** A JPEG of one colour in the download folder. */
	public static File picture(String name, int color) throws Exception {
		File file = new File(FileSystemManager.getInstance().getFileDownDirectory(), name);
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * A video file of the given length in a folder; the device's decoder (Robolectric's metadata
	 * retriever) is told that its frame is of the given colour, or knows nothing of it (color 0).
	 */
	public static File video(String dir, String name, long length, int color) throws Exception {
		File file = new File(dir, name);
		try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			out.setLength(length);
		}
		if (color != 0) {
			String path = file.getAbsolutePath();
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
			ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "0");
			Bitmap frame = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			frame.eraseColor(color);
			ShadowMediaMetadataRetriever.addFrame(path, 0, frame);
		}
		return file;
	}

	/** A favourite row as the favourite buttons store it: the upper-case file name. */
	public static void favourite(String name) {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "db", null);
		new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao()
				.insert(new Collect(null, name.toUpperCase(), 1));
		helper.close();
	}

	/** The names of the favourite rows. */
	public static List<String> favourites() {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "db", null);
		List<String> names = new ArrayList<String>();
		for (Collect row : new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao().loadAll()) {
			names.add(row.getName());
		}
		helper.close();
		return names;
	}

	/** The pictures put in after the start are found as the start finds them. */
	public static void loadLibrary() {
		MediaLibrary.getInstance().loadMediaItems(RuntimeEnvironment.getApplication());
		Screens.run(300);
	}

	/** The main screen, switched to its files tab. */
	public static ActivityController<MainAct> filesTab() {
		ActivityController<MainAct> main = Robolectric.buildActivity(MainAct.class).setup();
		main.get().findViewById(R.id.fragment_item_file).performClick();
		Screens.run(500);
		return main;
	}

	/** Taps a tile of the files tab and returns the screen it starts. */
	public static Intent openTile(MainAct main, int tileId) {
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
		main.findViewById(tileId).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}
}
