/*
 * Runs Preview against the camera for its picture, share, event and normal-video pages. photoList
 * puts pictures on the camera, connects, opens Preview and waits for the file list broadcast, the
 * rows and the end of transfers. The other helpers find laid-out rows by title, confirm dialogs,
 * read toasts and backgrounds, and count favourites rows in the greenDAO database. The tests cover
 * pulling to refresh, downloading rows, favourites, single and multiple deletes, opening files and
 * thumbnails.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.desaysv.mn3000.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvevel.aiproforremote.CameraTestBase;
import com.renvevel.aiproforremote.Screens;
import com.renvevel.aiproforremote.Touch;
import com.renvevel.aiproforremote.function.ThumbnailCache;
import com.renvevel.aiproforremote.manager.FileSystemManager;
import com.renvevel.aiproforremote.manager.TransferFileManager;

import de.greenrobot.daoexample.Collect;
import de.greenrobot.daoexample.CollectDao;
import de.greenrobot.daoexample.DaoMaster;

/** The camera's file lists (Preview and its four pages) against the camera stand-in. */
public class PreviewTest extends CameraTestBase {

	/**
	 * Camera paths are relative to sd, where cameraFile writes and onCamera looks.
	 */
	public static final String PHOTOS = "tmp/fuse_d/NORMAL/media001/";
	static final String A = "IMG_0001.JPG", B = "IMG_0002.JPG", C = "IMG_0003.JPG";
	static final String SHARE = "tmp/fuse_d/SHARE/", EVENT = "tmp/fuse_d/EVENT/", S1 = "SHR_0001.MP4",
			S2 = "SHR_0002.MP4", E1 = "EVT_0001.MP4";

	/**
	 * Set by photoList; tab() and the page lookups read it.
	 */
	private Preview preview;

	/** Preview as the camera tab's files button opens it. */
	static Preview open(Intent intent) {
		return Robolectric.buildActivity(Preview.class, intent).setup().get();
	}

	/** The row showing a file, while the list shows it. */
	public static View row(PullToRefreshListView list, String name) {
		// getChildCount counts only the rows that are laid out, so a file scrolled off screen is
		// reported as absent.
		ListView rows = list.getRefreshableView();
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = (TextView) rows.getChildAt(i).findViewById(R.id.preview_title);
			// Recycled or hidden rows can keep an old title, so only a visible child counts.
			if (title != null && name.equals(title.getText().toString())
					&& rows.getChildAt(i).getVisibility() == View.VISIBLE) {
				return rows.getChildAt(i);
			}
		}
		return null;
	}

	static boolean shows(PullToRefreshListView list, String... names) {
		for (String name : names) {
			if (row(list, name) == null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Throws if the row is not shown; callers wait for the row first.
	 */
	private static void tap(PullToRefreshListView list, String name, int id) {
		row(list, name).findViewById(id).performClick();
	}

	/** Taps a button of the dialog on top and runs its listener (and only that). */
	public static void answer(int button) {
		answer(ShadowAlertDialog.getLatestAlertDialog(), button);
	}

	static void answer(AlertDialog dialog, int button) {
		// The click only posts the listener's work, so main looper tasks run one at a time until
		// the dialog closes. This loops for as long as the dialog stays open.
		dialog.getButton(button).performClick();
		while (dialog.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	static boolean toast(String text) {
		return Screens.waitFor(() -> ShadowToast.showedToast(text), 3000);
	}

	static int background(View view) {
		// Compares by the resource id the background drawable was created from, not by pixels.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	static boolean hasPicture(View row) {
		// Before a thumbnail loads the row holds some other drawable, so a BitmapDrawable shows
		// that a picture arrived.
		return ((ImageView) row.findViewById(R.id.preview_thumb)).getDrawable() instanceof BitmapDrawable;
	}

	/** The favourites rows of a name; with add, one is added first. */
	static int favourites(String name, boolean add) {
		// Opens the app's "db" database directly; the null id lets greenDAO assign the key, and
		// the helper is closed before returning.
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "db", null);
		CollectDao rows = new DaoMaster(helper.getWritableDatabase()).newSession().getCollectDao();
		if (add) {
			rows.insert(new Collect(null, name, 1));
		}
		int count = rows.queryBuilder().where(CollectDao.Properties.Name.eq(name)).list().size();
		helper.close();
		return count;
	}

	private static File downloaded(String name) {
		return new File(FileSystemManager.getInstance().getFileDownDirectory(), name);
	}

	private boolean onCamera(String path) {
		return new File(sd, path).exists();
	}

	private View tab(int id) {
		return preview.getActionBar().getCustomView().findViewById(id);
	}

	/**
	 * Transfers are idle once getTransferState turns false; the wait allows up to 10000.
	 */
	private static boolean idle() {
		return Screens.waitFor(() -> !TransferFileManager.getInstance().getTransferState(), 10000);
	}

	/** Pictures on the camera (small ones unless already there), then Preview opened on them. */
	private PullToRefreshListView photoList(Intent intent, String... names) throws Exception {
		for (String name : names) {
			// Only missing files are written, so a test can put larger content on the camera first
			// and keep it.
			if (!onCamera(PHOTOS + name)) {
				cameraFile(PHOTOS + name, name.getBytes());
			}
		}
		connect();
		preview = open(intent);
		PullToRefreshListView list = preview.previewPicture.myPullRefreshListView;
		// Waits for the first list broadcast, then the rows, then the end of transfers, so
		// thumbnail fetches do not overlap the test's own steps.
		assertTrue(waitForBroadcast("get_recordfile_success", 1));
		assertTrue(Screens.waitFor(() -> shows(list, names), 10000));
		assertTrue(idle());
		return list;
	}

	@Test
	public void openingShowsThePhotoListWithFirstThumbnails() throws Exception {
		PullToRefreshListView list = photoList(new Intent(), A, B, C);
		assertTrue(Screens.waitFor(() -> hasPicture(row(list, A)) && hasPicture(row(list, B))
				&& hasPicture(row(list, C)), 3000));
	}

	@Test
	public void tabsAndSwipesShowTheShareEventAndNormalLists() throws Exception {
		cameraFile(SHARE + S1, new byte[] { 1 });
		cameraFile(SHARE + S2, new byte[] { 2 });
		cameraFile(EVENT + E1, new byte[] { 3 });
		// An MP4 in the normal photo folder belongs to the normal-video page, not to the picture
		// list.
		cameraFile(PHOTOS + "MOV_0001.MP4", new byte[] { 4 });
		photoList(new Intent());
		tab(R.id.iv_video).performClick();
		assertTrue(Screens.waitFor(() -> shows(preview.previewVideo.myPullRefreshListView,
				S1, S2), 10000));

		((ViewPager) preview.findViewById(R.id.preview_container)).setCurrentItem(Preview.EMERGENCY_INDEX);
		assertTrue(Screens.waitFor(() -> shows(preview.previewEmergency.myPullRefreshListView, E1),
				10000));

		tab(R.id.iv_normalVideo).performClick();
		assertTrue(Screens.waitFor(() -> shows(preview.previewNormalVideo.myPullRefreshListView, "MOV_0001.MP4"),
				10000));
		// No pictures were written here, so that MP4 is the page's only row.
		assertEquals(1, preview.previewNormalVideo.adapter.getCount());
	}

	@Test
	public void pullingAPageAsksAgainAndEndsItsSpinner() throws Exception {
		PullToRefreshListView list = photoList(new Intent(), A);
		View loading = preview.previewPicture.getView().findViewById(R.id.picture_loading);
		cameraFile(PHOTOS + B, new byte[] { 2 });
		// The pull shows the spinner at once, and the second list brings in B while the loading
		// view ends GONE.
		Touch.pullDown(list);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> shows(list, A, B) && !list.isRefreshing()
				&& loading.getVisibility() == View.GONE, 10000));

		// the camera is gone: the pull fails and its spinner ends
		assertTrue(idle() && queueEmpty());
		camera.stop();
		Touch.pullDown(list);
		assertTrue(list.isRefreshing());
		assertTrue(Screens.waitFor(() -> !list.isRefreshing() && loading.getVisibility() == View.GONE, 12000));
		assertTrue(toast("刷新失败"));
		// After the failed refresh the old rows are no longer shown.
		assertFalse(shows(list, A));
	}

	@Test
	public void rowDownloadBringsTheFileWithProgressAndIsRefusedWhileOneRuns() throws Exception {
		byte[] picture = new byte[300000];
		// Seed 5 makes the 300000 bytes repeatable; B's 3000000 zero bytes keep its download
		// running long enough to overlap.
		new Random(5).nextBytes(picture);
		cameraFile(PHOTOS + A, picture);
		cameraFile(PHOTOS + B, new byte[3000000]);
		PullToRefreshListView list = photoList(new Intent(), A, B, C);
		tap(list, A, R.id.preview_download_btn);
		answer(DialogInterface.BUTTON_POSITIVE);
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 1));
		assertTrue(Screens.waitFor(() -> !progress.isShowing(), 3000));
		// The progress counts whole KiB: 300000 / 1024 gives 292.
		assertEquals(picture.length / 1024, progress.getMax());
		assertTrue(progress.getProgress() > 0);
		// The saved copy is named in lower case.
		assertArrayEquals(picture, Files.readAllBytes(downloaded("img_0001.jpg").toPath()));
		assertEquals(R.drawable.download_sel, background(row(list, A).findViewById(R.id.preview_download_btn)));

		// a second download while one runs is refused
		tap(list, B, R.id.preview_download_btn);
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		tap(list, C, R.id.preview_download_btn);
		AlertDialog third = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming B starts its download; confirming C while B runs is refused with the toast,
		// so only B arrives as the second broadcast.
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		third.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		while (third.isShowing()) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertTrue(toast("当前有任务正在进行下载，请等当前任务结束,再按下载键进行下载"));
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 2));
		assertTrue(idle());
		assertTrue(downloaded("img_0002.jpg").exists());
		assertFalse(downloaded("img_0003.jpg").exists());
	}

	@Test
	public void rowFavouriteAddsAndRemovesAFavouritesRow() throws Exception {
		PullToRefreshListView list = photoList(new Intent(), A);
		View star = row(list, A).findViewById(R.id.preview_collect_btn);
		star.performClick();
		assertEquals(1, favourites(A, false));
		assertEquals(R.drawable.collect_sel, background(star));
		// a favourite not yet on the phone is downloaded with it
		assertTrue(waitForBroadcast("localmedia_addnewmedia", 1));
		assertTrue(downloaded("img_0001.jpg").exists());

		star.performClick();
		assertEquals(0, favourites(A, false));
		assertEquals(R.drawable.collect, background(star));
		assertTrue(toast("已取消收藏"));
	}

	@Test
	public void rowDeleteAsksSends1281AndTheRowGoes() throws Exception {
		PullToRefreshListView list = photoList(new Intent(), A, B);
		tap(list, A, R.id.preview_del_btn);
		// Cancelling the delete leaves the file on the camera; 500 of run time gives a late
		// command the chance to show itself.
		answer(DialogInterface.BUTTON_NEGATIVE);
		Screens.run(500);
		assertTrue(onCamera(PHOTOS + A));

		tap(list, A, R.id.preview_del_btn);
		answer(DialogInterface.BUTTON_POSITIVE);
		// Confirming removes only A from the camera and from the list, leaving one row.
		assertTrue(Screens.waitFor(() -> !onCamera(PHOTOS + A) && row(list, A) == null, 5000));
		assertEquals(1, preview.previewPicture.adapter.getCount());
		assertTrue(onCamera(PHOTOS + B));
	}

	@Test
	public void chooseSelectAllAndDeleteMany() throws Exception {
		cameraFile(SHARE + S1, new byte[] { 1 });
		PullToRefreshListView list = photoList(new Intent(), A, B, C);
		tab(R.id.tv_choose).performClick();
		assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_functionBar).getVisibility());
		assertTrue(Screens.waitFor(() -> row(list, A).findViewById(R.id.cb_select).isShown(), 1000));
		// nothing chosen yet
		preview.findViewById(R.id.iv_checkboxDel).performClick();
		assertTrue(toast("请选择要删除的文件"));

		preview.findViewById(R.id.select_all_btn).performClick();
		// Select all marks the three picture rows; the delete leaves the share file, which is on a
		// different page.
		assertEquals(3, preview.previewPicture.adapter.SelectItem.size());
		preview.findViewById(R.id.iv_checkboxDel).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(Screens.waitFor(() -> preview.previewPicture.adapter.getCount() == 0 && !onCamera(PHOTOS + A)
				&& !onCamera(PHOTOS + B) && !onCamera(PHOTOS + C), 5000));
		assertTrue(onCamera(SHARE + S1));
	}

	@Test
	public void tappingAPictureOpensItAndTappingAVideoPlaysIt() throws Exception {
		cameraFile(SHARE + S1, new byte[] { 1 });
		cameraFile(EVENT + E1, new byte[] { 2 });
		row(photoList(new Intent(), A), A).performClick();
		Intent picture = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PreviewPicture.class.getName(), picture.getComponent().getClassName());
		// A picture row starts PreviewPicture and passes the file name as file_name.
		assertEquals(A, picture.getStringExtra("file_name"));

		tab(R.id.iv_video).performClick();
		PullToRefreshListView shares = preview.previewVideo.myPullRefreshListView;
		assertTrue(Screens.waitFor(() -> row(shares, S1) != null, 10000));
		row(shares, S1).performClick();
		Intent video = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(CloudLivePayerAct.class.getName(), video.getComponent().getClassName());
		assertEquals("rtsp://127.0.0.1/" + SHARE + S1, video.getStringExtra("intent-extra_playurl"));
		assertFalse(video.getBooleanExtra("intent-extra_islive", true));
		// the picture screen's downloads end while the share page shows
		Robolectric.buildActivity(PreviewPicture.class, picture).setup();
		assertTrue(Screens.waitFor(() -> !broadcasts("localmedia_addnewmedia").isEmpty(), 5000) && idle());

		// event videos do not play
		tab(R.id.iv_urgentVideo).performClick();
		PullToRefreshListView events = preview.previewEmergency.myPullRefreshListView;
		assertTrue(Screens.waitFor(() -> row(events, E1) != null, 10000));
		row(events, E1).performClick();
		// Event rows start nothing and only toast.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertTrue(toast("不支持播放事件或普通的视频"));
	}

	@Test
	public void videoRowsShowThumbnails() throws Exception {
		cameraFile(SHARE + S1, new byte[] { 1 });
		cameraFile(SHARE + S2, new byte[] { 2 });
		cameraFile(EVENT + E1, new byte[] { 3 });
		photoList(new Intent());
		tab(R.id.iv_video).performClick();
		PullToRefreshListView shares = preview.previewVideo.myPullRefreshListView;
		assertTrue(Screens.waitFor(() -> shows(shares, S1, S2)
				&& hasPicture(row(shares, S1)) && hasPicture(row(shares, S2)), 10000));
		// Video thumbnails are cached under the rtsp URL of their file.
		assertNotNull(ThumbnailCache.getInstance().getThumbFromCache("rtsp://127.0.0.1/" + SHARE + S2));

		tab(R.id.iv_urgentVideo).performClick();
		PullToRefreshListView events = preview.previewEmergency.myPullRefreshListView;
		assertTrue(Screens.waitFor(() -> shows(events, E1) && hasPicture(row(events, E1)),
				10000));
	}

	@Test
	public void favouritesOnlyPagesKeepTheirFavouriteRows() throws Exception {
		// B is made a favourite before the camera has the file; with showCollect set to 1, the
		// picture page lists B alone and leaves out A and C.
		favourites(B, true);
		cameraFile(PHOTOS + A, new byte[] { 1 });
		cameraFile(PHOTOS + C, new byte[] { 3 });
		PullToRefreshListView list = photoList(new Intent().putExtra("showCollect", 1), B);
		Screens.run(300);
		assertEquals(1, preview.previewPicture.adapter.getCount());
		assertNull(row(list, A));
	}
}
