/*
 * Starts the puzzle screen as Android would and checks its round, timer, dialogs, sound and ads
 * through Robolectric shadows. The static helpers are shared with the other test classes: start
 * registers the sound before setup, puzzleView takes the first child of the puzzle frame, idle
 * advances the main looper's clock, and touch and win drive the grid. The timer moves only when
 * the looper is idled, so each expected time is the number of idled seconds the timer was running.
 */
package com.raltatro.PuzzleMe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The puzzle screen, started as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class ZackPuzzleMainTest {
	// The default screen is 320 x 470 px at density 1; 146 dp are kept for the bars.
	static final int GAME_WIDTH = 320;
	/**
	 * This gives 320 x 324, so in a 3 x 3 grid each tile is 106 x 108 px.
	 */
	static final int GAME_HEIGHT = 470 - 146;
	static final int[] SOLVED = { 0, 1, 2, 3, 4, 5, 6, 7, 8 };

	static ActivityController<ZackPuzzleMain> start(Intent intent) {
		// The media player shadow can play a data source only after info for it has been
		// registered, so the sound resource is added before every start.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
				+ "com.raltatro.PuzzleMe/" + R.raw.sound), new ShadowMediaPlayer.MediaInfo());
		return Robolectric.buildActivity(ZackPuzzleMain.class, intent).setup();
	}

	static ZackPuzzleMain start() {
		return start(null).get();
	}

	static PuzzleView puzzleView(ZackPuzzleMain activity) {
		FrameLayout layout = (FrameLayout) activity.findViewById(R.id.puzzle_view);
		return (PuzzleView) layout.getChildAt(0);
	}

	static String text(ZackPuzzleMain activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void idle(int seconds) {
		ShadowLooper.idleMainLooper(seconds, java.util.concurrent.TimeUnit.SECONDS);
	}

	// A pixel of the first tile that shows a built-in picture's background.
	static int corner(Bitmap bitmap) {
		return bitmap.getPixel(bitmap.getWidth() / 3 - 2, 1);
	}

	static int corner(ZackPuzzleMain activity, int drawable) {
		return corner(BitmapFactory.decodeResource(activity.getResources(), drawable));
	}

	// Touches a cell of a 3 x 3 grid.
	static void touch(PuzzleView view, int cell) {
		// Touching the centre of a cell keeps the point clear of the cell borders and of the
		// leftover strip in PuzzleView's division by the tile width.
		float x = (cell % 3 + 0.5f) * view.getWidth() / 3;
		float y = (cell / 3 + 0.5f) * view.getHeight() / 3;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	// Solves the round: back to the solved grid, then one tile out and back.
	static AlertDialog win(ZackPuzzleMain activity) {
		PuzzleView view = puzzleView(activity);
		// Replaces the shuffled round with a solved 3 x 3 one on a blank bitmap; init leaves the
		// empty cell at 8.
		view.init(1, GAME_WIDTH, GAME_HEIGHT,
				Bitmap.createBitmap(GAME_WIDTH, GAME_HEIGHT, Bitmap.Config.ARGB_8888));
		// Sliding tile 7 out and back solves the grid again through real moves, and only a move
		// can fire the win.
		touch(view, 7);
		touch(view, 8);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void startPlaysShuffledRoundOfFirstPicture() {
		ZackPuzzleMain activity = start();
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		PuzzleView view = puzzleView(activity);
		assertEquals(GAME_WIDTH, view.getWidth());
		assertEquals(GAME_HEIGHT, view.getHeight());
		assertEquals(9, view.mCells.length);
		assertFalse(Arrays.equals(SOLVED, view.mCells));
		assertEquals(corner(activity, R.drawable.pic1), corner(view.mTiles[0]));
		assertEquals("Level: Easy", text(activity, R.id.textView_level));
		assertTrue(activity.mPlayer.isPlaying());
		idle(2);
		assertEquals("Time: 00:02", text(activity, R.id.txt_view_timer));
		// The banner's ad request shows up only as a log line under tag AdView.
		assertFalse(ShadowLog.getLogsForTag("AdView").isEmpty());
	}

	@Test
	public void solvingTheGridWinsAndStopsTheTimer() {
		ZackPuzzleMain activity = start();
		// Idling one second before the win means a time of 00:01 that holds through three more
		// seconds shows the win stopped the timer.
		idle(1);
		AlertDialog dialog = win(activity);
		assertEquals("You win!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertEquals("Congratulation You win!", shadowOf(dialog).getTitle());
		assertEquals("Set as wallpaper", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		idle(3);
		assertEquals("Time: 00:01", text(activity, R.id.txt_view_timer));
	}

	@Test
	public void winDialogSetsThePictureAsWallpaper() {
		ZackPuzzleMain activity = start();
		win(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idles the main looper so that any work posted by the button click has run before the
		// wallpaper is read.
		ShadowLooper.idleMainLooper();
		assertEquals(corner(activity, R.drawable.pic1), corner(shadowOf(WallpaperManager
				.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM)));
	}

	@Test
	public void hintShowsThePictureForThreeSeconds() {
		ZackPuzzleMain activity = start();
		activity.findViewById(R.id.hints).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertTrue(((android.widget.ImageView) dialog.findViewById(android.R.id.icon))
				.getDrawable() instanceof BitmapDrawable);
		idle(3);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void nextPlaysTheNextPictureAndEveryFourthRoundAsksForAnAd() {
		ZackPuzzleMain activity = start();
		// Five seconds run first so that a timer reset by Next can be told apart from one still
		// counting.
		idle(5);
		activity.findViewById(R.id.Next).performClick();
		activity.findViewById(R.id.Next).performClick();
		assertEquals(corner(activity, R.drawable.pic2), corner(puzzleView(activity).mTiles[0]));
		// Counting the first round, the third Next starts the fourth round, the first one here
		// that asks for an ad.
		assertNull(activity.interstitial);
		activity.findViewById(R.id.Next).performClick();
		assertNotNull(activity.interstitial);
		idle(1);
		assertEquals("Time: 00:01", text(activity, R.id.txt_view_timer));
	}

	@Test
	public void exitAndBackStopTheSoundAndClose() {
		ZackPuzzleMain activity = start();
		activity.findViewById(R.id.exit).performClick();
		assertFalse(activity.mPlayer.isPlaying());
		assertTrue(activity.isFinishing());

		activity = start();
		// The back key is sent through dispatchKeyEvent so that the activity's own key handling
		// runs.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.mPlayer.isPlaying());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void timerPausesWithFocusAndPauseAndGoesOn() {
		ActivityController<ZackPuzzleMain> controller = start(null);
		ZackPuzzleMain activity = controller.get();
		// Trace: 3 seconds, frozen through 5 unfocused seconds, 1 more to 00:04, frozen through 5
		// paused seconds, 1 more to 00:05.
		idle(3);
		activity.onWindowFocusChanged(false);
		idle(5);
		assertEquals("Time: 00:03", text(activity, R.id.txt_view_timer));
		activity.onWindowFocusChanged(true);
		idle(1);
		controller.pause();
		idle(5);
		assertEquals("Time: 00:04", text(activity, R.id.txt_view_timer));
		controller.resume();
		idle(1);
		assertEquals("Time: 00:05", text(activity, R.id.txt_view_timer));
	}
}
