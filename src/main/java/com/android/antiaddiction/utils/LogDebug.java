/*
 * Writes debug messages to the platform log under one fixed tag, formatted as the caller's tag and
 * message joined by a comma. Each enabled call checks whether a control file exists on external
 * storage. Only then is the level LEVEL_TECH and the message logged; otherwise the level stays
 * LEVEL_PUBLISHER and nothing is written.
 */
package com.android.antiaddiction.utils;

import android.util.Log;

import java.io.File;

public class LogDebug
{

	private static String baseTag = "AntiAddictionSystem";

	private enum DebugLevel
	{

		/*
		 * LEVEL_PUBLISHER：发行版本，不输出debug log
		 */
		LEVEL_PUBLISHER, 

		/*
		 * LEVEL_DEBUG：输出debug log
		 */
		LEVEL_DEBUG, 

		/*
		 * LEVEL_TECH：sdcard上存在研发控制文件时启用，输出debug log
		 */
		LEVEL_TECH,
	}

	/*
	 * format for log msg
	 */
	private final static String FORMAT = "%s, %s";
	private final static String LEVELLOCFILE = "//29b2e3aa7596f75d0fda1f1f56183999";
	/**
	 * Longest message logged; a 1200-character message is cut to its first 500 characters.
	 */
	private final static int MAX_VALUE = 500;

	private static String buildLogMsg(String tag, String msg)
	{
		return String.format(FORMAT, tag, msg);
	}

	/*
	 * 打印debug级别log
	 */
	public static void d(String tag, String msg)
	{
		d(tag, msg, true);
	}

	/*
	 * 打印debug级别log
	 */
	public static void d(String tag, String msg, boolean onoff)
	{
		if (onoff == false)
		{
			return;
		}
		// The file is checked on every call, so creating or deleting it takes effect without a
		// restart.
		DebugLevel level = getDebugLevel();
		msg = msg == null ? "" : msg;
		String shortMsg;
		if (level == DebugLevel.LEVEL_DEBUG || (level == DebugLevel.LEVEL_TECH))
		{
			shortMsg = msg.length() <= MAX_VALUE ? msg : msg.substring(0, MAX_VALUE);
			Log.d(baseTag, buildLogMsg(tag, shortMsg));
		}
	}

	private static DebugLevel getDebugLevel()
	{
		DebugLevel level = DebugLevel.LEVEL_PUBLISHER;
		try
		{
			//sdcard上的研发控制文件
			File file = new File("//" + "mnt" + "//" + "sdcard" + LEVELLOCFILE);
			if (file.exists() == true)
			{
				level = DebugLevel.LEVEL_TECH;
			}
		}
		catch (Exception e)
		{

		}
		return level;
	}
}
