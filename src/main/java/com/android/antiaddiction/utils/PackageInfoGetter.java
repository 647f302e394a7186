/*
 * Reads this app's own version name and version code from the package manager, returning an empty
 * string or 0 if the lookup throws NameNotFoundException.
 */
package com.android.antiaddiction.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class PackageInfoGetter
{

	public static String getAppVersionName(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try
		{
			// Flags 0 asks for the basic package info, which already holds both version fields.
			PackageInfo packinfo = pm.getPackageInfo(pkg, 0);
			return packinfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return "";
		}
	}

	public static int getAppVersionCode(Context context)
	{
		PackageManager pm = context.getPackageManager();
		String pkg = context.getPackageName();
		try
		{
			PackageInfo packinfo = pm.getPackageInfo(pkg, 0);
			return packinfo.versionCode;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return 0;
		}
	}

}
