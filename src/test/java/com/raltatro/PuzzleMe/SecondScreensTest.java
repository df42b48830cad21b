/*
 * Follows the puzzle screen into its gallery and settings screens and back, building each started
 * activity from the intent the previous one recorded. Results are handed back by hand with
 * receiveResult. This lets the tests check the round rebuilt after settings, the level kept in
 * preferences and the report of a settings screen closed unchanged.
 */
package com.raltatro.PuzzleMe;

import static com.raltatro.PuzzleMe.ZackPuzzleMainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The gallery and the settings screen, reached from the puzzle screen. */
@RunWith(RobolectricTestRunner.class)
public class SecondScreensTest {

	@Test
	public void galleryPickStartsARoundOnThatPicture() {
		ZackPuzzleMain activity = start();
		activity.findViewById(R.id.Gallary).performClick();
		assertTrue(activity.isFinishing());
		GridviewActivity gallery = Robolectric.buildActivity(GridviewActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		GridView grid = (GridView) gallery.findViewById(R.id.gridview);
		// GridviewActivity checks the position taken from its "position" extra, so a fresh puzzle
		// screen must have sent 2.
		assertEquals(2, grid.getCheckedItemPosition());
		// Clicking position 1 sends extra "id" 1, so the new round must show the second picture.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertTrue(gallery.isFinishing());
		ZackPuzzleMain round = start(shadowOf(gallery).getNextStartedActivity()).get();
		assertEquals(corner(round, R.drawable.pic2), corner(puzzleView(round).mTiles[0]));
	}

	@Test
	public void settingsRebuildTheRoundAtTheNewLevelAndStartTheSound() {
		ZackPuzzleMain activity = start();
		idle(2);
		assertFalse(activity.mPlayer.isPlaying());
		activity.findViewById(R.id.setting).performClick();
		Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
		PreferSettingActivity settings = Robolectric.buildActivity(PreferSettingActivity.class,
				request).setup().get();
		((ListPreference) settings.findPreference(Constants.KEY_PREFER_LEVEL)).setValue("3");
		((CheckBoxPreference) settings.findPreference(Constants.KEY_PREFER_AUDIO)).setChecked(true);
		// Calling finish runs the comparison in PreferSettingActivity, and its result code and
		// intent are passed back unchanged.
		settings.finish();
		shadowOf(activity).receiveResult(request, shadowOf(settings).getResultCode(),
				shadowOf(settings).getResultIntent());
		assertEquals("Level: Hard", text(activity, R.id.textView_level));
		assertEquals(25, puzzleView(activity).mCells.length);
		assertTrue(activity.mPlayer.isPlaying());
		activity.findViewById(R.id.Next).performClick();
		assertEquals(25, puzzleView(activity).mCells.length);
		// A new puzzle screen reads the level that the settings saved, so the change outlives this
		// activity.
		assertEquals("Level: Hard", text(start(), R.id.textView_level));
	}

	@Test
	public void settingsClosedUnchangedReportNoChange() {
		PreferSettingActivity settings = Robolectric.buildActivity(PreferSettingActivity.class)
				.setup().get();
		settings.finish();
		assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
		Intent result = shadowOf(settings).getResultIntent();
		// With true as the default, these assertions fail if an extra were missing rather than
		// false.
		assertFalse(result.getBooleanExtra(Constants.KEY_PREFERENCES_LEVEL_SETTING_MODIFIED, true));
		assertFalse(result.getBooleanExtra(Constants.KEY_PREFERENCES_AUDIO_SETTING_MODIFIED, true));
	}
}
