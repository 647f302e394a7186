/*
 * Stores the anti-addiction state for this app in one SharedPreferences file: group id, user
 * codes, verify status, age group, remaining time, interval and dialog text. Each setter writes
 * through ParamsPutter and each getter reads through ParamsGetter, both using the same file name
 * and key constant. Getters supply per-field defaults for keys that were never written.
 */
package com.android.antiaddiction.utils;

import android.content.Context;

public class SPValueHandler
{

	/**
	 * shared_preference_file_name
	 */
	private final static String SP_FILE_NAME = "com.zplay.android.sdk.anti";
	private final static String KEY_ANTI_USER_CODE = "anti_user_code";
	private final static String KEY_ANTI_TOURISTS_USER_CODE = "anti_tourists_user_code";
	private final static String KEY_TIME_INTERVAL = "show_time_interval";
	private final static String KEY_REMAIN_TIME_LENGTH = "remain_time_length";
	private final static String KEY_AGE_GROUP = "anti_age_group";
	private final static String KEY_VERIFY_STATUS = "anti_verify_status";
	private final static String KEY_DIALOG_REASON = "anti_dialog_reason";
	private final static String KEY_DIALOG_ALERT_TEXT = "anti_dialog_alert_text";
	private static final String KEY_ANTI_GROUP_ID = "anti_group_id";
	
	public static void setGroupId(Context context, int groupId)
	{
		ParamsPutter.putIntParams(context, SP_FILE_NAME, KEY_ANTI_GROUP_ID, groupId);
	}
	
	public static int getGroupId(Context context)
	{
		// Returns -1 when no group id has been saved, because the int overload of ParamsGetter
		// falls back to -1.
		return ParamsGetter.getIntParam(context, SP_FILE_NAME, KEY_ANTI_GROUP_ID);
	}
	
	public static void setDialogAlertText(Context context, String alertText)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_DIALOG_ALERT_TEXT, alertText);
	}
	
	public static String getDialogAlertText(Context context)
	{
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_DIALOG_ALERT_TEXT,"");
	}
	
	public static void setDialogReason(Context context, String reason)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_DIALOG_REASON, reason);
	}
	
	public static String getDialogReason(Context context)
	{
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_DIALOG_REASON,"");
	}
	
	public static void setVerifyStatus(Context context, String verifyStatus)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_VERIFY_STATUS, verifyStatus);
	}
	
	public static String getVerifyStatus(Context context)
	{
		// Defaults to the string "0" when no status has been saved, not to an empty string.
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_VERIFY_STATUS,"0");
	}
	
	public static void setUserCode(Context context, String userCode)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_ANTI_USER_CODE, userCode);
	}

	public static String getUserCode(Context context)
	{
		// The null default makes this return null until a user code is first saved.
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_ANTI_USER_CODE, null);
	}
	
	public static void setTouristsUserCode(Context context, String userCode)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_ANTI_TOURISTS_USER_CODE, userCode);
	}

	public static String getTouristsUserCode(Context context)
	{
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_ANTI_TOURISTS_USER_CODE, null);
	}

	public static void setRemainTimeLength(Context context, String sTime)
	{
		try
		{
			// Parses the text before storing. A null or non-numeric value such as "abc" throws
			// NumberFormatException, which is caught and printed, so the previously stored time is
			// left unchanged.
			long time = Long.valueOf(sTime);
			ParamsPutter.putLongParam(context, SP_FILE_NAME, KEY_REMAIN_TIME_LENGTH, time);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	public static long getRemainTimeLength(Context context)
	{
		// Falls back to 60 * 60 = 3600 when nothing has been stored.
		return ParamsGetter.getLongParam(context, SP_FILE_NAME, KEY_REMAIN_TIME_LENGTH, 60 * 60);
	}

	public static void setAgeGroup(Context context, String ageGroup)
	{
		ParamsPutter.putStringParam(context, SP_FILE_NAME, KEY_AGE_GROUP, ageGroup);
	}

	public static String getAgeGroup(Context context)
	{
		return ParamsGetter.getStringParam(context, SP_FILE_NAME, KEY_AGE_GROUP, "0");
	}

	public static void setTimeInterval(Context context, int timeInterval)
	{
		ParamsPutter.putIntParams(context, SP_FILE_NAME, KEY_TIME_INTERVAL, timeInterval);
	}

	public static int getTimeInterval(Context context)
	{
		// Returns -1 when no interval has been saved, the same fallback as getGroupId.
		return ParamsGetter.getIntParam(context, SP_FILE_NAME, KEY_TIME_INTERVAL);
	}
}
