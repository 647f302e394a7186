/*
 * Lets callers chain parsing and lookups with no null checks: buildJSON yields null on bad text,
 * and each getter accepts that null.
 */
package com.android.antiaddiction.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe readers: a null or unreadable input gives null or the default, never a throw.
 */
public class JSONParser
{

	public static JSONObject buildJSON(String json)
	{
		if (json == null)
		{
			return null;
		}
		try
		{
			return new JSONObject(json);
		}
		catch (JSONException e)
		{
			// Bad text is logged and returned as null, the same as null input.
			e.printStackTrace();
			return null;
		}
	}

	public static int getIntValueFromJSONObject(JSONObject object, String key, int defaultValue)
	{
		return object == null ? defaultValue : object.optInt(key, defaultValue);
	}

	public static String getValueFromJSONObject(JSONObject object, String key)
	{
		// isNull holds for a missing key and for a JSON null, and both give null rather than a
		// string.
		return object == null || object.isNull(key) ? null : object.optString(key);
	}

	public static JSONObject getJSONObjectFromJSONObject(JSONObject object, String key)
	{
		return object == null ? null : object.optJSONObject(key);
	}
}
