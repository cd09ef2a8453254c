/*
 * Shows the wallpaper's settings screen from the xml/xmas_settings resource, which lists the
 * choices the engine reads.
 */
package com.solroVia.XmasGarland;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen that xml/xmas names. Its preferences go to XmasWallpaper.SHARED_PREFS_NAME,
 * where the running engine listens for them.
 */
public class XmasSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before addPreferencesFromResource, which binds each preference to
		// whichever preferences file is named at that moment.
		getPreferenceManager().setSharedPreferencesName(XmasWallpaper.SHARED_PREFS_NAME);
		addPreferencesFromResource(R.xml.xmas_settings);
	}
}
