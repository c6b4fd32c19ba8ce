/*
 * Reads and writes long values in the app's default SharedPreferences; each write is committed
 * synchronously, and putLong returns whether that commit succeeded.
 */
package com.velnolio.union;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

//应用默认SharedPreferences的读写
public class PreferencesUtils {

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Returns -1 when the key is absent.
	 */
	public static long getLong(Context context, String key) {
		// A stored -1 reads the same as a missing key, so callers cannot tell the two apart.
		return getPreferences(context).getLong(key, -1);
	}

	public static boolean putLong(Context context, String key, long value) {
		return getPreferences(context).edit().putLong(key, value).commit();
	}

	public static void removeSharedPreferenceByKey(Context context, String key) {
		getPreferences(context).edit().remove(key).commit();
	}
}
