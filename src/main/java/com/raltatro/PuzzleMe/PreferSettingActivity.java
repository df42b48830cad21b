/*
 * Shows the level and audio preferences from an XML resource and notes their stored values on
 * opening. On closing it returns RESULT_OK with two boolean extras that say whether each stored
 * value now differs from the noted one.
 */
package com.raltatro.PuzzleMe;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen: level and audio. When it closes it tells the puzzle screen which of them
 * changed while it was open.
 */
public class PreferSettingActivity extends PreferenceActivity {
	private String mLevel;
	private boolean isMusicOn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		mLevel = prefs.getString(Constants.KEY_PREFER_LEVEL, "1");
		isMusicOn = prefs.getBoolean(Constants.KEY_PREFER_AUDIO, false);
	}

	/**
	 * The comparison is made once at finish, so switching a value and back reports no change; the
	 * defaults "1" and false must match the ones read in onCreate.
	 */
	@Override
	public void finish() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		Intent data = new Intent();
		data.putExtra(Constants.KEY_PREFERENCES_LEVEL_SETTING_MODIFIED,
				!mLevel.equals(prefs.getString(Constants.KEY_PREFER_LEVEL, "1")));
		data.putExtra(Constants.KEY_PREFERENCES_AUDIO_SETTING_MODIFIED,
				isMusicOn != prefs.getBoolean(Constants.KEY_PREFER_AUDIO, false));
		setResult(RESULT_OK, data);
		super.finish();
	}
}
