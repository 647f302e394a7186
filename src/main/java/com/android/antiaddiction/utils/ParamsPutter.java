package com.android.antiaddiction.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin writers over a private SharedPreferences file, the twins of ParamsGetter. Each call opens
 * the file by name, so fileName must match the name used when reading.
 */
class ParamsPutter
{

	// -----------------------int-------------------------------------
	public final static void putIntParams(Context context, String fileName, String key, int value)
	{
		// MODE_PRIVATE keeps the file readable only by this app.
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		// commit writes before it returns, so a read right after sees the value, but it blocks the
		// calling thread while writing. The same holds for the writers below.
		preferences.edit().putInt(key, value).commit();
	}

	// --------------------String--------------------------------
	public final static void putStringParam(Context context, String fileName, String key, String value)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		preferences.edit().putString(key, value).commit();
	}

	// -------------------------Long--------------------------------------
	public final static void putLongParam(Context context, String fileName, String key, long value)
	{
		SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		preferences.edit().putLong(key, value).commit();
	}
}
