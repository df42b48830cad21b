/*
 * Tests PuzzleView and PlayTimer directly, without an activity: the grid size per level, the
 * refusal of a small picture, which touches slide a tile, the single win callback, and timer ticks
 * across start, pause and stop on the idled main looper.
 */
package com.raltatro.PuzzleMe;

import static com.raltatro.PuzzleMe.ZackPuzzleMainTest.idle;
import static com.raltatro.PuzzleMe.ZackPuzzleMainTest.touch;
import static org.junit.Assert.*;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The puzzle's grid, moves and win, and the play timer. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final PuzzleView view = new PuzzleView(RuntimeEnvironment.getApplication());
	private final Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);

	@Test
	public void initRefusesASmallPictureAndSizesTheGridByLevel() {
		assertFalse(view.init(1, 60, 61, picture));
		assertNull(view.mCells);
		int[] sides = { 3, 3, 4, 5, 3 };
		for (int level = 0; level < sides.length; level++) {
			assertTrue(view.init(level, 60, 60, picture));
			assertEquals(sides[level] * sides[level], view.mCells.length);
		}
	}

	@Test
	public void onlyTilesBesideTheEmptyCellSlideAndAWinCallsBackOnce() {
		int[] wins = { 0 };
		view.setPuzzleCallBack(() -> wins[0]++);
		view.init(1, 60, 60, picture);
		view.layout(0, 0, 60, 60);
		// From the solved grid, with the empty cell at 8, touching 5, 4 and 3 walks the empty cell
		// to 5, then 4, then 3.
		for (int cell : new int[] { 0, 5, 4, 3, 2 }) {
			touch(view, cell);
		}
		// 0 is not beside the empty cell, nor is 2 (a row above) once the empty cell is at 3.
		assertArrayEquals(new int[] { 0, 1, 2, 8, 3, 4, 6, 7, 5 }, view.mCells);
		// Touching 4, 5 and 8 walks the empty cell back to 8 and solves the grid; the touches on 5
		// and 8 after that are ignored because the round is over, so there is only one win.
		for (int cell : new int[] { 4, 5, 8, 5, 8 }) {
			touch(view, cell);
		}
		assertEquals(1, wins[0]);
	}

	@Test
	public void timerTicksOnceASecondPauseKeepsTheTimeAndStopResetsIt() {
		List<String> times = new ArrayList<>();
		PlayTimer timer = new PlayTimer();
		timer.setCallback(times::add);
		timer.startTimer();
		// The second start is ignored while the timer is running; otherwise the tick would be
		// posted twice and the count would double.
		timer.startTimer();
		idle(2);
		timer.pauseTimer();
		idle(2);
		timer.startTimer();
		idle(1);
		timer.stopTimer();
		timer.startTimer();
		idle(1);
		// Two ticks, none while paused, one more to 00:03, then stop resets the count so the next
		// tick reads 00:01.
		assertEquals(List.of("00:01", "00:02", "00:03", "00:01"), times);
	}
}
