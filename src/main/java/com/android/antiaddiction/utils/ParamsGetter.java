/*
 * Package-private readers of SharedPreferences values. Each method opens the named preference file
 * in private mode and returns the value under the key, or a default when the key is absent. The
 * overloads without a default use fixed fallbacks of -1 for ints, an empty string for strings and
 * 0 for longs. Callers therefore cannot tell a stored value equal to that fallback from a missing
 * key.
 */
package com.android.antiaddiction.utils;

import android.content.Context;
import android.content.SharedPreferences;

class ParamsGetter
{

	// -----------------------int-------------------------------------
	public final static int getIntParam(Context context, String fileName, String key)
	{
		// SPValueHandler writes through ParamsPutter with this same file name, so both sides must
		// pass an identical fileName for stored values to be found.
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		int result = preferences.getInt(key, -1);
		return result;
	}

	// --------------------String--------------------------------
	public final static String getStringParam(Context context, String fileName, String key)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String result = preferences.getString(key, "");
		return result;
	}

	// --------------------String--------------------------------
	public final static String getStringParam(Context context, String fileName, String key, String defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// A null defaultValue is returned as null when the key is missing, which is how
		// SPValueHandler's user code getters report that no code is saved.
		String result = preferences.getString(key, defaultValue);
		return result;
	}

	// -------------------------Long--------------------------------------
	public final static long getLongParam(Context context, String fileName, String key)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		long result = preferences.getLong(key, 0);
		return result;
	}

	// -------------------------Long--------------------------------------
	public final static long getLongParam(Context context, String fileName, String key, long defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		long result = preferences.getLong(key, defaultValue);
		return result;
	}
	
	// --------------------Boolean--------------------------------------
	public final static boolean getBooleanParam(Context context, String fileName, String key, boolean defaultValue)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		boolean result = preferences.getBoolean(key, defaultValue);
		return result;
	}
}
