/*
 * Covers the picture player reached from two places. In the first test a tap on a local grid item
 * opens it. In the second, Collect and an IsCollect intent open it. Each test writes coloured
 * picture files with LocalFiles and loads the library, then starts the player with play(). It then
 * reads the bar title, taps the step and share buttons, and sends finger drags through drag()
 * while idle() advances the main looper's clock to time the bar's hiding.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvevel.aiproforremote.LocalFiles;
import com.renvevel.aiproforremote.Screens;
import com.desaysv.mn3000.R;

/** The picture player: a picture of the local grid or of the favourites, steps, swipes, share, bar. */
@RunWith(RobolectricTestRunner.class)
public class PicturePlayerActTest {
	/**
	 * The player under test; each play() call replaces it, so later helpers act on the screen that
	 * was opened last.
	 */
	PicturePlayerAct player;

	@Test
	public void gridPicturesStepSwipeShareAndTheBarHides() throws Exception {
		LocalFiles.picture("img_0001.jpg", Color.RED);
		File second = LocalFiles.picture("img_0002.jpg", Color.GREEN);
		LocalFiles.picture("img_0003.jpg", Color.BLUE);
		LocalFiles.loadLibrary();
		// The "type" extra of 1 makes LocalResAct show the pictures written above in its grid.
		LocalResAct grid = Robolectric.buildActivity(LocalResAct.class,
				new Intent(RuntimeEnvironment.getApplication(), LocalResAct.class).putExtra("type", 1)).setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.filelistview_gv_media);
		Screens.run(300);
		// Position 1 is the second picture, so the player opens on img_0002.
		gridView.performItemClick(gridView.getChildAt(1), 1, 1);
		play(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("img_0002", title());

		// Next moves 0002 to 0003, then wraps from the last picture to img_0001, and pre wraps
		// back to img_0003.
		player.findViewById(R.id.pictureplayerbar_next).performClick();
		assertEquals("img_0003", title());
		player.findViewById(R.id.pictureplayerbar_next).performClick();
		assertEquals("img_0001", title());
		player.findViewById(R.id.pictureplayerbar_pre).performClick();
		assertEquals("img_0003", title());
		// Dragging right from x 60 to 300 turns back one page, from index 2 to index 1, which is
		// img_0002.
		drag(60, 300);
		assertEquals(1, ((ViewPager) player.findViewById(R.id.pictureplayer_act_picturepage)).getCurrentItem());
		assertEquals("img_0002", title());
		// Sharing has to carry the file of the page on screen, here the second picture.
		assertEquals(Uri.fromFile(second), shared());

		View bar = player.findViewById(R.id.act_pictureplayer_Pictureplayerbar);
		// A tap with no movement, followed by 600 of looper time, hides the bar.
		drag(150, 150);
		idle(600);
		assertEquals(View.GONE, bar.getVisibility());
		// a double tap is no tap
		drag(150, 150);
		idle(100);
		drag(150, 150);
		idle(600);
		assertEquals(View.GONE, bar.getVisibility());
		// A single tap brings the bar back, and 6000 of idle time hides it again on its own.
		drag(150, 150);
		idle(600);
		assertEquals(View.VISIBLE, bar.getVisibility());
		idle(6000);
		assertEquals(View.GONE, bar.getVisibility());
	}

	@Test
	public void aFavouriteOpensAloneAndTheFavouritesModeListsFavouritesOnly() throws Exception {
		LocalFiles.picture("IMG_0001.JPG", Color.RED);
		LocalFiles.picture("IMG_0002.JPG", Color.GREEN);
		File third = LocalFiles.picture("IMG_0003.JPG", Color.BLUE);
		// Only the first and third pictures are favourites, so the IsCollect page later holds
		// exactly two.
		LocalFiles.favourite("IMG_0001.JPG");
		LocalFiles.favourite("IMG_0003.JPG");
		LocalFiles.loadLibrary();
		Collect collect = Robolectric.buildActivity(Collect.class,
				new Intent(RuntimeEnvironment.getApplication(), Collect.class).putExtra("showCollect", 1)).setup().get();
		((ViewPager) collect.findViewById(R.id.preview_container)).setCurrentItem(1);
		Screens.run(300);
		ListView list = collect.previewPicture.myPullRefreshListView.getRefreshableView();
		// The loop walks only the rows that are laid out and taps the one titled IMG_0003.JPG.
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView name = (TextView) list.getChildAt(i).findViewById(R.id.preview_title);
			if (name != null && name.getText().toString().equals("IMG_0003.JPG")) {
				list.getChildAt(i).performClick();
			}
		}
		play(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertEquals("IMG_0003", title());
		// A favourite opened from the list plays alone, so the next button is hidden.
		assertEquals(View.GONE, player.findViewById(R.id.pictureplayerbar_next).getVisibility());
		assertEquals(Uri.fromFile(third), shared());

		// With IsCollect set to 1, the player lists only the favourites, in name order: IMG_0001,
		// then IMG_0003.
		play(new Intent(RuntimeEnvironment.getApplication(), PicturePlayerAct.class).putExtra("IsCollect", 1));
		ViewPager pager = (ViewPager) player.findViewById(R.id.pictureplayer_act_picturepage);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("IMG_0001", title());
		player.findViewById(R.id.pictureplayerbar_next).performClick();
		assertEquals("IMG_0003", title());
	}

	@Test
	public void noFavouriteAmongThePicturesShowsNone() throws Exception {
		LocalFiles.picture("IMG_0001.JPG", Color.RED);
		// The only favourite names a file that does not exist, so the favourites mode has nothing
		// to show.
		LocalFiles.favourite("IMG_0009.JPG");
		LocalFiles.loadLibrary();
		play(new Intent(RuntimeEnvironment.getApplication(), PicturePlayerAct.class).putExtra("IsCollect", 1));
		// The title stays empty, and share starts no activity because there is no picture to send.
		assertEquals("", title());
		player.findViewById(R.id.pictureplayerbar_shared).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	void play(Intent intent) {
		player = Robolectric.buildActivity(PicturePlayerAct.class, intent).setup().get();
		Screens.run(200);
	}

	String title() {
		return ((TextView) player.findViewById(R.id.pictureplayerbar_title)).getText().toString();
	}

	/**
	 * Taps share, takes the chooser intent, and reads EXTRA_STREAM from the intent wrapped inside
	 * it; if nothing was started, chooser is null and this throws.
	 */
	Uri shared() {
		player.findViewById(R.id.pictureplayerbar_shared).performClick();
		Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
	}

	/** A finger put down at x and lifted at x2 (a tap if they are the same), in the screen's middle. */
	void drag(float x, float x2) {
		// Every event shares this down time, so the view sees a single gesture.
		long down = SystemClock.uptimeMillis();
		player.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 200, 0));
		// Five moves 20 apart step evenly toward x2; for 60 to 300 they land at 108, 156, 204, 252
		// and 300.
		for (int i = 1; i <= 5; i++) {
			player.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 20, MotionEvent.ACTION_MOVE,
					x + (x2 - x) * i / 5, 200, 0));
		}
		// The finger lifts at 120, so a drag with x equal to x2 reads as a tap.
		player.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, x2, 200, 0));
	}

	static void idle(long millis) {
		// Moves the paused main looper's clock forward and runs every task that falls due in that
		// span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
