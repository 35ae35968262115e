package com.hj.sljzw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.hj.sljzw.AppConfig;

/**
 * Keeps the version of the saved content and the play settings in the "settings" preferences.
 */
public class SettingsStore {
	/**
	 * These defaults hold until load runs. Load and save must use the same keys and defaults, or a
	 * saved value is lost.
	 */
	public static int xmlVersion = 0;
	public static String xmlSource = "";
	public static String xmlSize = "";
	// 0 stops at the end of a track, 1 goes on to the next, 2 loops.
	public static int playMode = 1;

	public static void load(Context context) {
		SharedPreferences preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
		xmlVersion = preferences.getInt("xmlVersion", 0);
		xmlSource = preferences.getString("xmlSource", "");
		xmlSize = preferences.getString("xmlSize", "");
		playMode = preferences.getInt("playMode", 1);
		// playRepeat lives in AppConfig but is stored here with the other settings; its default is
		// 2.
		AppConfig.playRepeat = preferences.getInt("playRepeat", 2);
	}

	public static void save(Context context) {
		context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
				.putInt("xmlVersion", xmlVersion).putString("xmlSource", xmlSource)
				.putString("xmlSize", xmlSize).putInt("playMode", playMode)
				.putInt("playRepeat", AppConfig.playRepeat).commit();
	}
}
