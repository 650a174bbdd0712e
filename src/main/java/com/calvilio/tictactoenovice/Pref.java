/*
 * Builds the options list from the R.xml.pref resource, and PreferenceActivity writes each changed
 * item straight into the default SharedPreferences.
 */
package com.calvilio.tictactoenovice;

import android.os.Bundle;
import android.preference.PreferenceActivity;

// Options screen: bg_music and game_sound in the default SharedPreferences, read by both activities.
public class Pref extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}
}
