package com.android.antiaddiction.utils;

import android.content.Context;

/**
 * Looks resources up by name in the host app's package, so the library's dialogs find their
 * styles, layouts and ids wherever its resources were merged.
 */
public class IdentifierGetter
{

	public static int getIdentifier(Context context, String name, String type)
	{
		// Gives 0, not an exception, when the host package has no resource of that name and type.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutIdentifier(Context context, String name)
	{
		return getIdentifier(context, name, "layout");
	}

	public static int getStyleIdentifier(Context context, String name)
	{
		return getIdentifier(context, name, "style");
	}
}
